/*
 * Runs one of several one-argument jobs chosen by a kind fixed at construction, with the receiver
 * captured then and the argument given to invoke each cast to a type that suits the branch. Kind 0
 * replaces the span list of a ServiceState and refreshes it. Kind 1 stores a value and an
 * application context on the shared Q.d_2.g and returns it. Kind 2 returns field j of the
 * receiver, and kind 3 cancels a future. Every other kind turns the filter lists of a
 * SharedDispatcher into a SELECT over workspec, runs it on the given database, builds one
 * WorkInfoRecord per row, and returns the records after passing them through WORK_INFO_MAPPER.
 */
package app.work.db;

import runtime.Intrinsics;
import runtime.Lambda;

import callbacks.InboundCallback;

import B.x_2;

import app.ui.DispatchingHandler;
import app.ui.SharedDispatcher;
import app.ui.WorkInfoRecord;
import app.ui.WorkManagerImpl2;

import app.worker.Constraints;
import app.worker.Data;
import app.worker.State;

import app.util.CursorHelper;
import app.util.DBUtil;
import app.util.DataConverter;
import app.util.ContextUtils;

import converters.WorkTypeConverters;

import mapping.Mapper;

import collections.Lists;

import futures.CancelableFuture;

import core.Unit;

import android.content.Context;
import android.database.Cursor;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * The receiver is read once at the top of invoke, and each branch casts it to the type that branch
 * needs, so receiver and kind must be paired to match.
 */
public final class WorkSpecQuery extends Lambda implements InboundCallback {
    public final int kind;
    public final Object receiver;

    public WorkSpecQuery(Object obj, int i) {
        super(1);
        this.kind = i;
        this.receiver = obj;
    }

    @Override // callbacks.InboundCallback
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Object captured = this.receiver;
        switch (i) {
            case 0:
                List list = (List) obj;
                Intrinsics.e("spans", list);
                ServiceState serviceState = (ServiceState) captured;
                // The span list is cleared and refilled in place rather than replaced, so any
                // holder of the same list sees the new spans. refresh runs only after the copy is
                // complete.
                ArrayList arrayList = serviceState.spans;
                arrayList.clear();
                arrayList.addAll(list);
                serviceState.refresh();
                return unit;
            case 1:
                x_2 cameraX = (x_2) obj;
                Q.d_2 provider = Q.d_2.g;
                Intrinsics.d("cameraX", cameraX);
                // The same static Q.d_2.g instance is changed and returned on every call, so
                // fields d and e hold whatever the most recent call stored.
                provider.d = cameraX;
                // The application context derived from the captured context is stored, not the
                // captured context itself.
                Context applicationContext = ContextUtils.getApplicationContext((Context) captured);
                Intrinsics.d("getApplicationContext(context)", applicationContext);
                provider.e = applicationContext;
                return provider;
            case 2:
                // The argument is cast but never read; the result depends only on the captured
                // receiver.
                Void ignored = (Void) obj;
                return ((x_2) captured).j;
            case 3:
                ((CancelableFuture) captured).cancel(false);
                return unit;
            default:
                WorkDatabase workDatabase = (WorkDatabase) obj;
                Intrinsics.e("db", workDatabase);
                Mapper mapper = WorkManagerImpl2.WORK_INFO_MAPPER;
                u1.g_2 dao = workDatabase.n();
                SharedDispatcher sharedDispatcher = (SharedDispatcher) captured;
                Intrinsics.e("<this>", sharedDispatcher);
                ArrayList nameList = (ArrayList) sharedDispatcher.names;
                ArrayList tagList = (ArrayList) sharedDispatcher.tags;
                ArrayList idList = (ArrayList) sharedDispatcher.ids;
                ArrayList args = new ArrayList();
                // Each non-empty filter list appends one clause, and str holds the joining word: "
                // WHERE" until the first clause is written, " AND" after that. With every list
                // empty, the text is just "SELECT * FROM workspec;", which matches every row.
                StringBuilder sb = new StringBuilder("SELECT * FROM workspec");
                ArrayList stateList = (ArrayList) sharedDispatcher.states;
                boolean isEmpty = stateList.isEmpty();
                String str = " WHERE";
                if (!isEmpty) {
                    ArrayList stateValues = new ArrayList(Lists.size(stateList));
                    Iterator stateIterator = stateList.iterator();
                    while (stateIterator.hasNext()) {
                        // States are converted to the integers used in the state column, so the
                        // bound values compare against stored numbers rather than enum objects.
                        stateValues.add(Integer.valueOf(WorkTypeConverters.stateToInt((State) stateIterator.next())));
                    }
                    sb.append(" WHERE state IN (");
                    // v1.i_2.a appends text to sb for a given count; every clause passes the size
                    // of the list whose values are bound for it.
                    v1.i_2.a(stateValues.size(), sb);
                    sb.append(")");
                    // Arguments are added in the order the clauses are written: states, then ids,
                    // then tags, then names. Changing the order of the blocks without moving their
                    // addAll calls would bind values to the wrong clauses.
                    args.addAll(stateValues);
                    str = " AND";
                }
                if (!idList.isEmpty()) {
                    ArrayList idStrings = new ArrayList(Lists.size(idList));
                    Iterator idIterator = idList.iterator();
                    while (idIterator.hasNext()) {
                        // Each UUID is bound in its string form.
                        idStrings.add(((UUID) idIterator.next()).toString());
                    }
                    sb.append(str.concat(" id IN ("));
                    v1.i_2.a(idList.size(), sb);
                    sb.append(")");
                    args.addAll(idStrings);
                    str = " AND";
                }
                if (!tagList.isEmpty()) {
                    // Tags and names are matched through subqueries on worktag and workname, which
                    // return work_spec_id values that are then compared with id.
                    sb.append(str.concat(" id IN (SELECT work_spec_id FROM worktag WHERE tag IN ("));
                    v1.i_2.a(tagList.size(), sb);
                    sb.append("))");
                    args.addAll(tagList);
                    str = " AND";
                }
                if (!nameList.isEmpty()) {
                    sb.append(str.concat(" id IN (SELECT work_spec_id FROM workname WHERE name IN ("));
                    v1.i_2.a(nameList.size(), sb);
                    sb.append("))");
                    // names is the last filter, so str is not updated here; no clause follows it.
                    args.addAll(nameList);
                }
                sb.append(";");
                String sql = sb.toString();
                Intrinsics.d("builder.toString()", sql);
                Object[] array = args.toArray(new Object[0]);
                // The finished SQL and its argument array travel together in a DispatchingHandler,
                // which is what DBUtil.query receives.
                DispatchingHandler dispatchingHandler = new DispatchingHandler(sql, array);
                WorkDatabase daoDatabase = dao.a;
                // daoDatabase.b() is called on the dao's own database before the query runs, not
                // on the database passed in.
                daoDatabase.b();
                Cursor query = DBUtil.query(daoDatabase, dispatchingHandler, true);
                ArrayList records;
                try {
                    // Every column index is looked up once, before the rows are read. A column
                    // missing from the result gives -1, which the reading code below turns into a
                    // default value.
                    int idIndex = CursorHelper.getColumnIndex(query, "id");
                    int stateIndex = CursorHelper.getColumnIndex(query, "state");
                    int outputIndex = CursorHelper.getColumnIndex(query, "output");
                    int initialDelayIndex = CursorHelper.getColumnIndex(query, "initial_delay");
                    int intervalDurationIndex = CursorHelper.getColumnIndex(query, "interval_duration");
                    int flexDurationIndex = CursorHelper.getColumnIndex(query, "flex_duration");
                    int runAttemptCountIndex = CursorHelper.getColumnIndex(query, "run_attempt_count");
                    int backoffPolicyIndex = CursorHelper.getColumnIndex(query, "backoff_policy");
                    int backoffDelayDurationIndex = CursorHelper.getColumnIndex(query, "backoff_delay_duration");
                    int lastEnqueueTimeIndex = CursorHelper.getColumnIndex(query, "last_enqueue_time");
                    int periodCountIndex = CursorHelper.getColumnIndex(query, "period_count");
                    int generationIndex = CursorHelper.getColumnIndex(query, "generation");
                    int nextScheduleTimeOverrideIndex = CursorHelper.getColumnIndex(query, "next_schedule_time_override");
                    int stopReasonIndex = CursorHelper.getColumnIndex(query, "stop_reason");
                    int requiredNetworkTypeIndex = CursorHelper.getColumnIndex(query, "required_network_type");
                    int requiredNetworkRequestIndex = CursorHelper.getColumnIndex(query, "required_network_request");
                    int requiresChargingIndex = CursorHelper.getColumnIndex(query, "requires_charging");
                    int requiresDeviceIdleIndex = CursorHelper.getColumnIndex(query, "requires_device_idle");
                    int requiresBatteryNotLowIndex = CursorHelper.getColumnIndex(query, "requires_battery_not_low");
                    int requiresStorageNotLowIndex = CursorHelper.getColumnIndex(query, "requires_storage_not_low");
                    int triggerContentUpdateDelayIndex = CursorHelper.getColumnIndex(query, "trigger_content_update_delay");
                    int triggerMaxContentDelayIndex = CursorHelper.getColumnIndex(query, "trigger_max_content_delay");
                    int contentUriTriggersIndex = CursorHelper.getColumnIndex(query, "content_uri_triggers");
                    HashMap tagsById = new HashMap();
                    HashMap outputsById = new HashMap();
                    // The first pass only registers each distinct id with an empty list in both
                    // maps. The containsKey checks keep a repeated id from replacing a list that
                    // already exists.
                    while (query.moveToNext()) {
                        String tagKey = query.getString(idIndex);
                        if (!tagsById.containsKey(tagKey)) {
                            tagsById.put(tagKey, new ArrayList());
                        }
                        String outputKey = query.getString(idIndex);
                        if (!outputsById.containsKey(outputKey)) {
                            outputsById.put(outputKey, new ArrayList());
                        }
                    }
                    // Moving back to position -1 puts the cursor before the first row again.
                    // Without it, the second loop's first moveToNext would fail, and no records
                    // would be built.
                    query.moveToPosition(-1);
                    // Both id-keyed maps go to dao.b and dao.a between the two passes, before any
                    // record reads them.
                    dao.b(tagsById);
                    dao.a(outputsById);
                    // The list's capacity is sized to the row count, since exactly one record is
                    // added per row.
                    records = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // A missing column gives null for object fields, 0 for numeric fields and
                        // false for flags. For example, an absent run_attempt_count becomes 0.
                        String id = idIndex == -1 ? null : query.getString(idIndex);
                        State state = stateIndex == -1 ? null : WorkTypeConverters.intToState(query.getInt(stateIndex));
                        Data output;
                        if (outputIndex == -1) {
                            output = null;
                        } else {
                            byte[] blob = query.getBlob(outputIndex);
                            Data ignoredData = Data.b;
                            output = DataConverter.fromBytes(blob);
                        }
                        long initialDelay = initialDelayIndex == -1 ? 0L : query.getLong(initialDelayIndex);
                        long intervalDuration = intervalDurationIndex == -1 ? 0L : query.getLong(intervalDurationIndex);
                        long flexDuration = flexDurationIndex == -1 ? 0L : query.getLong(flexDurationIndex);
                        int runAttemptCount = runAttemptCountIndex == -1 ? 0 : query.getInt(runAttemptCountIndex);
                        int backoffPolicy = backoffPolicyIndex == -1 ? 0 : WorkTypeConverters.intToBackoffPolicy(query.getInt(backoffPolicyIndex));
                        long backoffDelayDuration = backoffDelayDurationIndex == -1 ? 0L : query.getLong(backoffDelayDurationIndex);
                        long lastEnqueueTime = lastEnqueueTimeIndex == -1 ? 0L : query.getLong(lastEnqueueTimeIndex);
                        int periodCount = periodCountIndex == -1 ? 0 : query.getInt(periodCountIndex);
                        int generation = generationIndex == -1 ? 0 : query.getInt(generationIndex);
                        long nextScheduleTimeOverride = nextScheduleTimeOverrideIndex == -1 ? 0L : query.getLong(nextScheduleTimeOverrideIndex);
                        int stopReason = stopReasonIndex == -1 ? 0 : query.getInt(stopReasonIndex);
                        int requiredNetworkType = requiredNetworkTypeIndex == -1 ? 0 : WorkTypeConverters.intToNetworkType(query.getInt(requiredNetworkTypeIndex));
                        v1.h_2 requiredNetworkRequest = requiredNetworkRequestIndex == -1 ? null : WorkTypeConverters.l(query.getBlob(requiredNetworkRequestIndex));
                        // Flags are stored as integers, and any nonzero value counts as true, so 2
                        // reads as true and only 0 reads as false.
                        boolean requiresCharging = requiresChargingIndex != -1 && query.getInt(requiresChargingIndex) != 0;
                        boolean requiresDeviceIdle = requiresDeviceIdleIndex != -1 && query.getInt(requiresDeviceIdleIndex) != 0;
                        boolean requiresBatteryNotLow = requiresBatteryNotLowIndex != -1 && query.getInt(requiresBatteryNotLowIndex) != 0;
                        boolean requiresStorageNotLow = requiresStorageNotLowIndex != -1 && query.getInt(requiresStorageNotLowIndex) != 0;
                        long triggerContentUpdateDelay = triggerContentUpdateDelayIndex == -1 ? 0L : query.getLong(triggerContentUpdateDelayIndex);
                        long triggerMaxContentDelay = triggerMaxContentDelayIndex != -1 ? query.getLong(triggerMaxContentDelayIndex) : 0L;
                        LinkedHashSet contentUriTriggers = contentUriTriggersIndex == -1 ? null : WorkTypeConverters.b(query.getBlob(contentUriTriggersIndex));
                        // The nine constraint values read from this row are grouped into one
                        // Constraints object, which the record holds as a single field.
                        Constraints constraints = new Constraints(requiredNetworkRequest, requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                        // The lists attached to each record are the map entries for this row's id,
                        // so rows that share an id share the same list objects.
                        ArrayList tags = (ArrayList) tagsById.get(query.getString(idIndex));
                        ArrayList outputs = (ArrayList) outputsById.get(query.getString(idIndex));
                        records.add(new WorkInfoRecord(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, outputs));
                    }
                } finally {
                    // The cursor is closed in the finally block, both after all rows are read and
                    // when reading throws.
                    query.close();
                }
                // Records are built in cursor order and then passed as one list to
                // WORK_INFO_MAPPER. Its result is cast to List, so a mapper returning anything
                // else would throw here.
                Object apply = mapper.apply(records);
                Intrinsics.d("WORK_INFO_MAPPER.apply(d\u2026(querySpec.toRawQuery()))", apply);
                return (List) apply;
        }
    }
}
