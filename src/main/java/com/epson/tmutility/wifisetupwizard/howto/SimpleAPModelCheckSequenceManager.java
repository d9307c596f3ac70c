/*
 * Decides which Simple AP model-check fragment to show next and reports it through a listener.
 * handleSequence first lets the current fragment's action switch the sequence: action 1 selects
 * type 2-1 and action 2 selects type 2-2. It then builds the matching fragment and passes it to
 * onDecideShowFragment. The state is a root and a current sequence, and reset returns the current
 * one to the root.
 */
package com.epson.tmutility.wifisetupwizard.howto;

import com.epson.tmutility.common.PrinterInfo;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class SimpleAPModelCheckSequenceManager {

    // 未定義
    private static final int SEQUENCE_NONE = 0x00;
    /**
     * These values equal ACTION_TYPE2_1 and ACTION_TYPE2_2, though decideSequence maps the actions
     * through explicit cases.
     */
    private static final int SEQUENCE_TYPE2_1 = 0x01;
    private static final int SEQUENCE_TYPE2_2 = 0x02;

    public interface ISimpleAPModelCheckSequenceManager {
        void onDecideShowFragment(BaseFragment fragment);
        void onRequireBackToRoot();
    }

    /**
     * Both start as NONE. setRootSequence sets only the value that reset later copies into the
     * current sequence.
     */
    private int mRootSequence = SEQUENCE_NONE;
    private int mCurrentSequence = SEQUENCE_NONE;

    private ISimpleAPModelCheckSequenceManager mListener;

    public void setListener (ISimpleAPModelCheckSequenceManager listener) {
        mListener = listener;
    }

    public void reset () {
        mCurrentSequence = mRootSequence;
    }

    public void setCurrentSequence (final int currentSequence) {
        mCurrentSequence = currentSequence;
    }

    public void setRootSequence (final int rootSequence) {
        mRootSequence = rootSequence;
    }

    /**
     *  シーケンスを制御
     */
    public void handleSequence (final BaseFragment currentFragment,final PrinterInfo printer) {

        // A null fragment, or an action other than 1 or 2, leaves the current sequence unchanged.
        decideSequence(currentFragment);

        BaseFragment nextFragment = null;
        // 次のシーケンス決定
        switch (mCurrentSequence) {
            case SEQUENCE_TYPE2_1:
                nextFragment = handleType2No1Sequence(printer);
                break;

            case SEQUENCE_TYPE2_2:
                nextFragment = handleType2No2Sequence(printer);
                break;
            // NONE behaves like TYPE2_1, so a first call with a null fragment still yields a
            // Type2_1 fragment.
            case SEQUENCE_NONE:
                nextFragment = handleType2No1Sequence(printer);
                break;
            // Any other value set through setCurrentSequence leaves nextFragment null, and that
            // null is passed to the listener.
            default:
                break;
        }

        // With no listener, the chosen fragment is simply discarded.
        if (mListener != null) {
            mListener.onDecideShowFragment(nextFragment);
        }
    }

    private void decideSequence (final BaseFragment fragment) {

        if (fragment == null) {
            return;
        }

        // The fragment's action is read here, which is why the pages set their action before
        // notifying.
        final int action = fragment.getAction();

        switch (action) {
            case SimpleAPModelCheckDef.ACTION_TYPE2_1:
                mCurrentSequence = SEQUENCE_TYPE2_1;
                break;

            case SimpleAPModelCheckDef.ACTION_TYPE2_2:
                mCurrentSequence = SEQUENCE_TYPE2_2;
                break;

            default:
                break;
        }
    }

    /**
     * Each call creates a new fragment; the printer is not passed on.
     */
    private BaseFragment handleType2No1Sequence (final PrinterInfo printer) {
        return SimpleAPModelCheckType2_1Fragment.newInstance();
    }

    /**
     * Like the type 2-1 handler, this returns a new fragment each call and ignores the printer.
     */
    private BaseFragment handleType2No2Sequence (final PrinterInfo printer) {
        return SimpleAPModelCheckType2_2Fragment.newInstance();
    }
}
