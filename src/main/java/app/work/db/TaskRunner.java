/*
 * Runs one of several zero-argument jobs, picked by an integer kind fixed at construction, with
 * the captured arg cast to a different type in each branch. Kind 0 splits a structure's text into
 * typed highlight tokens, kind 1 returns the result of d() on its arg, kind 2 builds a SQLite open
 * helper from a configuration, kind 3 runs a wrapped callback, kind 4 allocates a slot array, and
 * every other kind queues a cancellation task on a work database. Each branch casts arg without
 * checking it, so a kind paired with the wrong arg type throws ClassCastException only when
 * compute runs.
 */
package app.work.db;

import runtime.Intrinsics;
import runtime.Lambda;

import app.flow.Frame;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.work.impl.WorkDatabase;

import sqlhelper.HelperConfig;

import shared.Singleton;

import syntax.Structure;
import syntax.Token;
import syntax.TokenType;

import callbacks.DoneCallback;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import json.lexer.JsonScanner;

import workmanager.WorkCancelParams;

import slots.Slot;

import core.Unit;

import collections.EmptyResult;

import tasks.DatabaseTask;

/**
 * kind and arg are both final, so one instance always runs the same branch of compute on the same
 * input each time it is called.
 */
public final class TaskRunner extends Lambda implements DoneCallback {
    public final int kind;
    public final Object arg;

    /**
     * Wrapping a callback always selects kind 3, so computing this instance just runs the wrapped
     * callback. The cast to Lambda means the callback must also extend Lambda, or construction
     * throws.
     */
    public TaskRunner(DoneCallback callback) {
        super(0);
        this.kind = 3;
        this.arg = (Lambda) callback;
    }

    /**
     * Nothing here checks that obj suits kind i; a wrong pairing surfaces later as a cast failure
     * inside compute.
     */
    public TaskRunner(Object obj, int i) {
        super(0);
        this.kind = i;
        this.arg = obj;
    }

    @Override // callbacks.DoneCallback
    public final Object compute() {
        switch (this.kind) {
            case 0:
                ServiceState serviceState = (ServiceState) this.arg;
                Object result;
                // Without a language there is nothing to tokenize, so this branch returns the
                // shared empty result instead of allocating a list.
                if (serviceState.getLanguage() != null) {
                    // The shared Singleton is created on the first tokenizing call and reused on
                    // every later one.
                    if (Singleton.instance == null) {
                        Singleton.instance = new Singleton();
                    }
                    Structure structure = serviceState.getStructure();
                    Intrinsics.e("structure", structure);
                    // The whole structure text is copied into a String and read through a new
                    // StringReader, so each call scans a fresh stream from offset zero.
                    String string = structure.text.toString();
                    ArrayList arrayList = new ArrayList();
                    result = arrayList;
                    StringReader stringReader = new StringReader(string);
                    JsonScanner jsonScanner = new JsonScanner();
                    // The scanner's buffer, carry count and reader are all set by hand before the
                    // first nextToken call; leaving any unset would give the scanner no input or
                    // no room to read it.
                    jsonScanner.buffer = new char[16384];
                    jsonScanner.carry = 0;
                    jsonScanner.reader = stringReader;
                    try {
                        while (true) {
                            // Each token's ordinal picks one TokenType: 0 gives NUMBER, 1 to 3
                            // give LANG_CONST, 4 to 9 give OPERATOR, 10 and 11 give STRING, and 12
                            // and 13 give COMMENT.
                            int ordinal = jsonScanner.nextToken().ordinal();
                            // token ordinal 17 ends the scan
                            if (ordinal == 17) {
                                return result;
                            }
                            switch (ordinal) {
                                case 0: {
                                    TokenType tokenType = TokenType.NUMBER;
                                    // Each Token stores the scanner's consumedChars, narrowed from
                                    // long to int, together with its position(); the narrowing
                                    // wraps for texts longer than Integer.MAX_VALUE characters.
                                    long offset = jsonScanner.consumedChars;
                                    int position = jsonScanner.position();
                                    arrayList.add(new Token(tokenType, (int) offset, position));
                                    continue;
                                }
                                case 1:
                                case 2:
                                case 3: {
                                    TokenType tokenType = TokenType.LANG_CONST;
                                    long offset = jsonScanner.consumedChars;
                                    int position = jsonScanner.position();
                                    arrayList.add(new Token(tokenType, (int) offset, position));
                                    continue;
                                }
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9: {
                                    TokenType tokenType = TokenType.OPERATOR;
                                    long offset = jsonScanner.consumedChars;
                                    int position = jsonScanner.position();
                                    arrayList.add(new Token(tokenType, (int) offset, position));
                                    continue;
                                }
                                case 10:
                                case 11: {
                                    TokenType tokenType = TokenType.STRING;
                                    long offset = jsonScanner.consumedChars;
                                    int position = jsonScanner.position();
                                    arrayList.add(new Token(tokenType, (int) offset, position));
                                    continue;
                                }
                                case 12:
                                case 13: {
                                    TokenType tokenType = TokenType.COMMENT;
                                    long offset = jsonScanner.consumedChars;
                                    int position = jsonScanner.position();
                                    arrayList.add(new Token(tokenType, (int) offset, position));
                                    continue;
                                }
                                // Ordinals with no case here, such as 14 to 16, add no token, and
                                // the loop goes on reading.
                                default:
                                    continue;
                            }
                        }
                    } catch (Throwable e) {
                        // A scanner failure is only logged. Control then falls through to the
                        // return below, so the caller gets the tokens gathered before the error
                        // rather than an exception.
                        e.printStackTrace();
                    }
                } else {
                    result = EmptyResult.INSTANCE;
                }
                return result;
            case 1:
                return ((H5.x_2) this.arg).d();
            case 2:
                HelperConfig helperConfig = (HelperConfig) this.arg;
                Context context = helperConfig.context;
                String str = helperConfig.name;
                SQLiteOpenHelper helper;
                // The database goes in the no-backup directory, as an absolute path, only when it
                // has a name and noBackupFiles is set. A null name, or a false flag, passes the
                // name through unchanged.
                if (str != null && helperConfig.noBackupFiles) {
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    Intrinsics.d("context.noBackupFilesDir", noBackupFilesDir);
                    String absolutePath = new File(noBackupFilesDir, str).getAbsolutePath();
                    // A new a1.d_2 is created for each helper, and the error handler and data-loss
                    // flag are copied from the configuration in both branches.
                    a1.d_2 holder = new a1.d_2();
                    H3.g_2 databaseErrorHandler = helperConfig.errorHandler;
                    boolean allowDataLoss = helperConfig.allowDataLoss;
                    helper = new a1.g_2(context, absolutePath, holder, databaseErrorHandler, allowDataLoss);
                } else {
                    String databaseName = helperConfig.name;
                    a1.d_2 holder = new a1.d_2();
                    H3.g_2 databaseErrorHandler = helperConfig.errorHandler;
                    boolean allowDataLoss = helperConfig.allowDataLoss;
                    helper = new a1.g_2(context, databaseName, holder, databaseErrorHandler, allowDataLoss);
                }
                // Write-ahead logging is set before the helper is returned, so it applies from the
                // first time the database is opened.
                helper.setWriteAheadLoggingEnabled(helperConfig.writeAheadLogging);
                return helper;
            case 3:
                ((DoneCallback) ((Lambda) this.arg)).compute();
                return Unit.INSTANCE;
            case 4:
                // Only the frame array's length is used. The new Slot array has every entry null,
                // so three frames give a Slot[3] of nulls.
                int length = ((Frame[]) this.arg).length;
                return new Slot[length];
            default:
                // Every kind other than 0 to 4 lands here. A DatabaseTask of kind 2, capturing the
                // database and the params, is passed to workDatabase.p, and Unit is returned once
                // p returns.
                WorkCancelParams workCancelParams = (WorkCancelParams) this.arg;
                WorkDatabase workDatabase = workCancelParams.database;
                Intrinsics.d("workManagerImpl.workDatabase", workDatabase);
                workDatabase.p(new DatabaseTask(2, workDatabase, workCancelParams));
                return Unit.INSTANCE;
        }
    }
}
