/*
 * Lookup table, filled once when the class loads, that turns a work state's ordinal into the case
 * numbers used by the work-status branch of the subscription observer.
 */
package app.ui.main;

import androidx.work.WorkInfo;

public abstract class EnumSwitchMap {
    public static final int[] workStateCases;

    static {
        // Slots are indexed by ordinal, and a slot left unassigned stays 0, which the observer's
        // switch rejects with an exception.
        int[] iArr = new int[WorkInfo.State.values().length];
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[3] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[5] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[0] = 5;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError unused9) {
        }
        workStateCases = iArr;
    }
}
