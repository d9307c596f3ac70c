/*
 * Decides which logo-menu screen follows the current one and hands it to a registered listener.
 * The first call after reset (while the sequence is NONE) classifies the current fragment's action
 * into a sequence. That sequence then persists, and each later call goes to its handler, which
 * looks at the current fragment's type and action. A handler may call onRequireBackToRoot and then
 * return null. onDecideShowFragment is still called afterwards, even with a null fragment.
 * mCurrentSequence only returns to NONE through reset, so until reset is called every later call
 * is interpreted within the sequence chosen first.
 */
package com.epson.tmutility.printerSettings.logostoring;

import com.epson.tmutility.printerSettings.base.BaseFragment;

/**
 * ロゴ管理メニューの画面遷移のシーケンスを管理するクラス
 */
public class LogoStoringSequenceManager {

    /**
     * ロゴ管理メニューの画面遷移の処理を通知するクラス
     */
    public interface ILogoStoringSequenceManger {
        /**
         * 処理切り替え後のFragmentを渡して通知する
         * @param fragment 処理切り替え後のFragment
         */
        public void onDecideShowFragment(BaseFragment fragment);

        /**
         * ロゴ管理メニュートップのFragmentに戻る処理を通知する
         */
        public void onRequireBackToRoot();
    }

    /** シーケンス定数 シーケンス無し */
    private static final int SEQUENCE_NONE = 0;
    /** シーケンス定数 プリンタ設定情報一覧表示 */
    private static final int SEQUENCE_SETTINGS = 1;
    /** シーケンス定数 プリンタロゴ設定容量表示 */
    private static final int SEQUENCE_USAGE = 2;
    /** シーケンス定数 ロゴ編集 未登録ロゴ */
    private static final int SEQUENCE_EDIT_UNREG_LOGO = 3;
    /** シーケンス定数 ロゴ編集 登録済みロゴ */
    private static final int SEQUENCE_EDIT_STORED_LOGO = 4;
    /** シーケンス定数 新規ロゴ追加 */
    private static final int SEQUENCE_ADD_NEW_LOGO = 5;
    /** シーケンス定数 ロゴ保存 */
    private static final int SEQUENCE_SAVE = 6;
    /** シーケンス定数 ロゴ印刷 */
    private static final int SEQUENCE_TEST_PRINT = 7;

    /** Viewの切り替え処理を通知するリスナ */
    private ILogoStoringSequenceManger mListener;

    /** 現在のシーケンス **/
    private int mCurrentSequence;

    /**
     * リスナの登録
     * @param listener Viewの切り替え処理を通知するリスナ
     */
    public void setListener(ILogoStoringSequenceManger listener) {
        // The listener may stay null; every notification checks for that, so without a listener
        // the sequence still advances but nothing is shown.
        mListener = listener;
    }

    /**
     * 状態をリセットする
     */
    public void reset() {
        // After this, the next handleSequence call classifies the current fragment's action again
        // to start a fresh sequence.
        mCurrentSequence = SEQUENCE_NONE;
    }

    /**
     * 次に遷移すべきシーケンスを作成する
     * @param currentFragment 現在表示されているFragment
     * @param targetItem 対象のロゴ項目情報
     */
    public void handleSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        // Classification happens only at the start. Later screens' action numbers are read by the
        // chosen handler instead, so the same number can mean different things there (for example,
        // action 2 from the edit screen is test print, not usage).
        if (mCurrentSequence == SEQUENCE_NONE) {
            // シーケンス開始
            decideSequence(currentFragment, targetItem);
        }

        BaseFragment nextFragment = null;
        switch (mCurrentSequence) {
            case SEQUENCE_NONE:
                // The sequence stays NONE when currentFragment is null or its action matches no
                // case, and the menu top is shown in that case.
                nextFragment = LogoStoringFragment.newInstance();
                break;
            case SEQUENCE_SETTINGS:
                nextFragment = handleSettingsSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_USAGE:
                nextFragment = handleUsageSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_EDIT_UNREG_LOGO:
                nextFragment = handleEditUnRegLogoSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_EDIT_STORED_LOGO:
                nextFragment = handleEditStoredLogoSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_ADD_NEW_LOGO:
                nextFragment = handleAddNewLogoSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_SAVE:
                nextFragment = handleSaveSequence(currentFragment, targetItem);
                break;
            case SEQUENCE_TEST_PRINT:
                nextFragment = handlePrintSequence(currentFragment, targetItem);
                break;
            default:
                break;
        }

        // nextFragment is null whenever a handler went back to root or found no matching
        // screen/action pair, and it is still forwarded to the listener.
        if (mListener != null) {
            mListener.onDecideShowFragment(nextFragment);
        }
    }

    /**
     * Maps the menu top's action numbers to sequences: 0 add, 1 save, 2 usage, 3 settings, 4 edit,
     * 5 print. targetItem is dereferenced only for action 4, so it must not be null in that case.
     * An unknown action leaves the sequence at NONE.
     */
    private void decideSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        if (currentFragment == null) {
            return;
        }

        int action = currentFragment.getAction();
        switch (action) {
            case 3:
                // プリンタ設定情報一覧表示
                mCurrentSequence = SEQUENCE_SETTINGS;
                break;
            case 2:
                // プリンタロゴ設定容量表示
                mCurrentSequence = SEQUENCE_USAGE;
                break;
            case 4:
                // ロゴ編集
                if (targetItem.isStored()) {
                    // 登録済みロゴ
                    mCurrentSequence = SEQUENCE_EDIT_STORED_LOGO;
                } else {
                    // 未登録ロゴ
                    mCurrentSequence = SEQUENCE_EDIT_UNREG_LOGO;
                }
                break;
            case 0:
                // 新規ロゴ追加
                mCurrentSequence = SEQUENCE_ADD_NEW_LOGO;
                break;
            case 1:
                // ロゴ保存
                mCurrentSequence = SEQUENCE_SAVE;
                break;
            case 5:
                // ロゴ印刷
                mCurrentSequence = SEQUENCE_TEST_PRINT;
                break;
            default:
                break;
        }
    }

    /**
     * This handler and the usage handler ignore both arguments and return a new screen on every
     * call, whatever screen is current.
     */
    private BaseFragment handleSettingsSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        return LogoStoringKeycodeFragment.newInstance();
    }

    private BaseFragment handleUsageSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        return LogoStoringSizeFragment.newInstance();
    }

    /**
     * Edits a logo that is not yet stored. From the menu top it opens the editor in mode 0. From
     * the editor: action 2 goes to test print, action 3 goes to key codes or back to root, and
     * actions 1 and 0 go back to root. From the key-code screen, action 0 goes back to root. Any
     * other pair yields null.
     */
    private BaseFragment handleEditUnRegLogoSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        LogoStoringBaseFragment nextFragment = null;

        if (currentFragment instanceof LogoStoringFragment) {
            nextFragment = LogoStoringEditFragment.newInstance(targetItem, 0);
        }

        if (currentFragment instanceof LogoStoringEditFragment) {
            if (currentFragment.getAction() == 2) {
                // テスト印刷
                nextFragment = LogoStoringPrintFragment.newInstance(targetItem, 0);
            } else if (currentFragment.getAction() == 3) {
                // For example, when auto settings are enabled, action 3 goes back to root and
                // leaves nextFragment null. Without auto settings, the key-code screen for this
                // item is opened instead.
                if (LogoListManager.getInstance().isEnableAutoSettings()) {
                    // 自動設定対応機種の場合は、ロゴ管理メニューのトップに戻る
                    if (mListener != null) {
                        mListener.onRequireBackToRoot();
                    }
                } else {
                    // 自動設定対応機種ではない場合はキーコード設定画面へ
                    nextFragment = LogoStoringKeycodeFragment.newInstance(targetItem);
                }
            } else if (currentFragment.getAction() == 1) {
                // ロゴ管理メニューのトップに戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            } else if (currentFragment.getAction() == 0) {
                // ロゴ管理メニューのトップに戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        // These checks are separate ifs rather than else-ifs, but a fragment is only one of these
        // types, so at most one block sets the result.
        if (currentFragment instanceof LogoStoringKeycodeFragment) {
            if (currentFragment.getAction() == 0) {
                // ロゴ管理メニューのトップに戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        // After onRequireBackToRoot this is still null, and handleSequence passes that null to
        // onDecideShowFragment.
        return nextFragment;
    }

    /**
     * Handles a logo already stored in the printer. From the menu top it opens the stored-logo
     * screen. From there, ACTION_PRINT opens print mode 0, ACTION_NUMBER_PRINT opens print mode 1,
     * and ACTION_DELETE goes back to root.
     */
    private BaseFragment handleEditStoredLogoSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        LogoStoringBaseFragment nextFragment = null;

        if (currentFragment instanceof LogoStoringFragment) {
            nextFragment = LogoStoringStoredFragment.newInstance(targetItem);
        }

        if (currentFragment instanceof LogoStoringStoredFragment) {
            if (currentFragment.getAction() == LogoStoringStoredFragment.ACTION_PRINT) {
                // 印刷
                nextFragment = LogoStoringPrintFragment.newInstance(targetItem, 0);
            } else if (currentFragment.getAction() == LogoStoringStoredFragment.ACTION_DELETE) {
                // 削除
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            } else if (currentFragment.getAction() == LogoStoringStoredFragment.ACTION_NUMBER_PRINT) {
                // 番号印刷
                nextFragment = LogoStoringPrintFragment.newInstance(targetItem, 1);
            }
        }

        return nextFragment;
    }

    /**
     * Same flow as the unregistered-logo edit, except the editor opens in mode 1 and action 1 from
     * the editor has no branch, so it yields null.
     */
    private BaseFragment handleAddNewLogoSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        LogoStoringBaseFragment nextFragment = null;

        if (currentFragment instanceof LogoStoringFragment) {
            nextFragment = LogoStoringEditFragment.newInstance(targetItem, 1);
        }

        if (currentFragment instanceof LogoStoringEditFragment) {
            if (currentFragment.getAction() == 2) {
                // テスト印刷
                nextFragment = LogoStoringPrintFragment.newInstance(targetItem, 0);
            } else if (currentFragment.getAction() == 3) {
                if (LogoListManager.getInstance().isEnableAutoSettings()) {
                    // 自動設定対応機種の場合は、ロゴ管理メニューのトップに戻る
                    if (mListener != null) {
                        mListener.onRequireBackToRoot();
                    }
                } else {
                    // 自動設定対応機種ではない場合はキーコード設定画面へ
                    nextFragment = LogoStoringKeycodeFragment.newInstance(targetItem);
                }
            } else if (currentFragment.getAction() == 0) {
                // ロゴ管理メニューのトップに戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        if (currentFragment instanceof LogoStoringKeycodeFragment) {
            if (currentFragment.getAction() == 0) {
                // ロゴ管理メニューのトップに戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        return nextFragment;
    }

    /**
     * The menu top opens a new save screen. Once that screen reports ACTION_SAVE_OK, the flow
     * returns to root and null is returned.
     */
    private BaseFragment handleSaveSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        LogoStoringSaveFragment nextFragment = null;

        if (currentFragment instanceof LogoStoringFragment) {
            nextFragment = LogoStoringSaveFragment.newInstance();
        }

        if (currentFragment instanceof LogoStoringSaveFragment) {
            if (currentFragment.getAction() == LogoStoringSaveFragment.ACTION_SAVE_OK) {
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        return nextFragment;
    }

    /**
     * Only the menu top leads anywhere, opening print mode 2. A call made from the print screen
     * itself yields null.
     */
    private BaseFragment handlePrintSequence(BaseFragment currentFragment, LogoListItemData targetItem) {

        LogoStoringPrintFragment nextFragment = null;

        if (currentFragment instanceof LogoStoringFragment) {
            nextFragment = LogoStoringPrintFragment.newInstance(targetItem, 2);
        }

        return nextFragment;
    }
}
