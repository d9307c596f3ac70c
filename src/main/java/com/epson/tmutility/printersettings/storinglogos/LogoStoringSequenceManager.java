/*
 * Routes the logo storing screens. The first call to handleSequence after a reset records which
 * entry the list screen's action chose. Later calls from screens in that flow reuse that stored
 * choice, together with the calling fragment's type and action, to pick the next screen. The
 * chosen fragment, which may be null, is always passed to the listener's onDecideShowFragment, and
 * some branches call onRequireBackToRoot first. The choice is only made while the state is
 * SEQUENCE_NONE, so the caller must call reset before a new flow starts; otherwise the previous
 * flow keeps handling every click.
 */
package com.epson.tmutility.printersettings.storinglogos;

import com.epson.tmutility.datastore.printersettings.storinglogos.LogoListItemData;
import com.epson.tmutility.printersettings.common.BaseFragment;

public class LogoStoringSequenceManager {

    // <editor-fold defaultstate="collapsed" desc="アイコン クリックによる遷移">
    private static final int SEQUENCE_NONE = 0;
    /** ロゴ保存画面 > 設定 ロゴステータス > ロゴキー コード 設定  */
    private static final int SEQUENCE_SETTINGS = 1;
    /** ロゴ保存画面 > 使用量 ロゴステータス > ロゴサイズ プリンタのロゴメモリ残容量表示 */
    private static final int SEQUENCE_USAGE = 2;
    /** ロゴ保存画面 > 登録済み・未登録 ロゴ > 未登録ロゴ > ロゴ編集  */
    private static final int SEQUENCE_EDIT_UNREG_LOGO = 3;
    /** 登録済みロゴ編集 */
    private static final int SEQUENCE_EDIT_STORED_LOGO = 4;
    /** ロゴ保存画面 > 新しい編集ロゴを追加 */
    private static final int SEQUENCE_ADD_NEW_LOGO = 5;
    /** クライアントアプリロゴの登録 ロゴ情報保存 */
    private static final int SEQUENCE_SAVE = 6;
    /** プリンタロゴ一覧印刷 */
    private static final int SEQUENCE_TEST_PRINT = 7;
    // </editor-fold>

    /** シーケンス種別 */
    private int mCurrentSequence;
    /** シーケンス制御の処理結果を返すリスナ */
    private ILogoStoringSequenceManger mListener;

    /**
     * Without a listener the manager still works out screens, but nothing is shown or reset, since
     * every callback is guarded by a null check.
     */
    public void setListener(ILogoStoringSequenceManger listener) {
        mListener = listener;
    }

    /** シーケンスを初期化 */
    public void reset() {
        // The field also starts at SEQUENCE_NONE because int fields default to 0; call this when a
        // flow ends so the next click from the list chooses a new flow.
        mCurrentSequence = SEQUENCE_NONE;
    }

    /** シーケンスを実行 */
    public void handleSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        // Stays null when the handler for the current flow has no next screen for this caller, for
        // example after it has requested a return to the root.
        BaseFragment fragment = null;

        // Only the first click of a flow decides it. For example, action 4 on an unregistered item
        // sets SEQUENCE_EDIT_UNREG_LOGO, and the next click from LogoStoringEditFragment with
        // action 2 reuses that flow and opens the print screen.
        if(mCurrentSequence == SEQUENCE_NONE) {
            decideSequence(baseFragment, logoData);
        }

        switch (mCurrentSequence) {
            // Reached when decideSequence left the state unset, because the fragment was null or
            // its action was outside 0 to 5, so the list is rebuilt.
            case SEQUENCE_NONE:
                // 変更されたロゴデータでリスト表示
                fragment = LogoStoringFragment.newInstance();
                break;
            case SEQUENCE_SETTINGS:
                fragment = handleSettingsSequence(baseFragment, logoData);
                break;
            case SEQUENCE_USAGE:
                fragment = handleUsageSequence(baseFragment, logoData);
                break;
            case SEQUENCE_EDIT_UNREG_LOGO:
                fragment = handleEditUnRegLogoSequence(baseFragment, logoData);
                break;
            case SEQUENCE_EDIT_STORED_LOGO:
                fragment = handleEditStoredLogoSequence(baseFragment, logoData);
                break;
            case SEQUENCE_ADD_NEW_LOGO:
                fragment = handleAddNewLogoSequence(baseFragment, logoData);
                break;
            case SEQUENCE_SAVE:
                fragment = handleSaveSequence(baseFragment, logoData);
                break;
            case SEQUENCE_TEST_PRINT:
                fragment = handlePrintSequence(baseFragment, logoData);
                break;
            default:
                break;
        }

        // 決定したフラグメントの表示をリスナ経由でリクエストする
        if(mListener != null) {
            // Called even with null, and after any onRequireBackToRoot a handler above has already
            // issued, so the listener must accept a null fragment.
            mListener.onDecideShowFragment(fragment);
        }
    }

    /** どのアイコンがクリックされたのか判定して、「シーケンス種別」を決定します */
    private void decideSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        // With a null fragment, or an action not listed below, the state stays SEQUENCE_NONE.
        if (baseFragment != null) {
            switch (baseFragment.getAction()) {
                case 0:
                    // LogoStoringFragmentの「AVAIABLE_FUNCTION_ADD_NEW_LOGO」の選択を判定
                    mCurrentSequence = SEQUENCE_ADD_NEW_LOGO;
                    break;

                case 1:
                    // LogoStoringFragmentの「AVAIABLE_FUNCTION_SAVE」の選択を判定
                    mCurrentSequence = SEQUENCE_SAVE;
                    break;

                case 2:
                    // LogoStoringFragmentの「AVAIABLE_FUNCTION_USAGE」の選択を判定
                    mCurrentSequence = SEQUENCE_USAGE;
                    break;

                case 3:
                    // LogoStoringFragmentの「AVAIABLE_FUNCTION_SETTINGS」の選択を判定
                    mCurrentSequence = SEQUENCE_SETTINGS;
                    break;

                // Only this case reads logoData, so it must be non-null when the action is 4; its
                // stored flag splits editing into two separate flows.
                case 4:
                    // LogoStoringFragmentの「ACTION_EDIT」の選択を判定
                    if (logoData.isStored() == true) {
                        // 登録済みロゴ編集
                        mCurrentSequence = SEQUENCE_EDIT_STORED_LOGO;
                    } else {
                        // 未登録ロゴ編集
                        mCurrentSequence = SEQUENCE_EDIT_UNREG_LOGO;
                    }
                    break;

                case 5:
                    // LogoStoringFragmentの「AVAIABLE_FUNCTION_TESTPRINT」の選択を判定
                    mCurrentSequence = SEQUENCE_TEST_PRINT;
                    break;
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Sequenceの実処理">

    private BaseFragment handleSettingsSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        // ロゴ保存画面 > 設定 ロゴステータス > ロゴキー コード 設定
        return LogoStoringKeycodeFragment.newInstance();
    }

    private BaseFragment handleUsageSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        // ロゴ保存画面 > 使用量 ロゴステータス > ロゴサイズ プリンタのロゴメモリ残容量表示
        return LogoStoringSizeFragment.newInstance();
    }

    /**
     * Each branch tests the calling fragment's type, so one sequence serves three screens. The
     * list opens the edit screen with mode 0. On the edit screen, action 2 opens the print screen,
     * action 3 returns to root when auto settings are on and otherwise opens the key code screen,
     * and actions 0 and 1 return to root. On the key code screen, action 0 returns to root. Any
     * other combination yields null.
     */
    private BaseFragment handleEditUnRegLogoSequence(BaseFragment baseFragment, LogoListItemData logoData) {//シーケンス未登録ロゴ編集
        BaseFragment fragment = null;

        if(baseFragment instanceof LogoStoringFragment) {
            // 実際にアイコンをクリックした画面から、次に開く画面を設定する（1画面目）
            fragment = LogoStoringEditFragment.newInstance(logoData, 0);
        }

        if(baseFragment instanceof LogoStoringEditFragment) {
            // 実際にアイコンをクリックした画面から次に開く画面を決める（１画面目→2画面目on印刷ボタンClick）
            if(baseFragment.getAction() == 2) {
                fragment = LogoStoringPrintFragment.newInstance(logoData, 0);

            }
            // 実際にアイコンをクリックした画面から次に開く画面を決める（１画面目→2画面目on登録ボタンClick）
            else if(baseFragment.getAction() == 3) {
                // With automatic settings enabled, the key code screen is skipped and the flow
                // ends at the root.
                if(LogoListManager.getInstance().isEnableAutoSettings()) {
                    if(mListener != null) {
                        mListener.onRequireBackToRoot();
                    }
                } else {
                    fragment = LogoStoringKeycodeFragment.newInstance(logoData);
                }
            }
            // 実際にアイコンをクリックした画面から次に開く画面を決める（１画面目→2画面目on戻るボタンClick）
            else if(baseFragment.getAction() == 1) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
            else if(baseFragment.getAction() == 0) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        if(baseFragment instanceof LogoStoringKeycodeFragment) {
            if(baseFragment.getAction() == 0) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        return fragment;
    }

    /**
     * The list opens the stored logo screen. That screen maps ACTION_PRINT to print mode 0,
     * ACTION_NUMBER_PRINT to print mode 1 and ACTION_DELETE to a return to root; anything else
     * yields null.
     */
    private BaseFragment handleEditStoredLogoSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        BaseFragment fragment = null;

        if(baseFragment instanceof LogoStoringFragment) {
            fragment = LogoStoringStoredFragment.newInstance(logoData);
        }

        if(baseFragment instanceof LogoStoringStoredFragment) {
            if(baseFragment.getAction() == LogoStoringStoredFragment.ACTION_PRINT) {
                fragment = LogoStoringPrintFragment.newInstance(logoData, 0);
            } else if(baseFragment.getAction() == LogoStoringStoredFragment.ACTION_DELETE) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }else if (baseFragment.getAction() == LogoStoringStoredFragment.ACTION_NUMBER_PRINT){
                //登録済みロゴ編集からプリンタロゴ一覧印刷(非GSLコマンド)
                fragment = LogoStoringPrintFragment.newInstance(logoData, 1);
            }
        }

        return fragment;
    }

    /**
     * Same steps as unregistered editing, except that the edit screen opens with mode 1 and there
     * is no action 1 branch, so action 1 from the edit screen yields null.
     */
    private BaseFragment handleAddNewLogoSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        BaseFragment fragment = null;

        if (baseFragment instanceof LogoStoringFragment) {
            fragment = LogoStoringEditFragment.newInstance(logoData, 1);
        }

        if (baseFragment instanceof LogoStoringEditFragment) {
            // ロゴ新規追加画面で「印刷」ボタンが押下されたことを判定
            if(baseFragment.getAction() == 2) {
                fragment = LogoStoringPrintFragment.newInstance(logoData, 0);
            }
            // ロゴ新規追加画面で「登録」ボタンが押下されたことを判定
            else if (baseFragment.getAction() == 3) {
                if(LogoListManager.getInstance().isEnableAutoSettings()) {
                    if(mListener != null) {
                        mListener.onRequireBackToRoot();
                    }
                } else {
                    fragment = LogoStoringKeycodeFragment.newInstance(logoData);
                }
            }
            else if (baseFragment.getAction() == 0) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        if (baseFragment instanceof LogoStoringKeycodeFragment) {
            if(baseFragment.getAction() == 0) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        return fragment;
    }

    /**
     * The save screen leaves this flow only through action 0, which returns to root; other actions
     * yield null.
     */
    private BaseFragment handleSaveSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        BaseFragment fragment = null;

        if(baseFragment instanceof LogoStoringFragment) {
            fragment = LogoStoringSaveFragment.newInstance();
        }

        if(baseFragment instanceof LogoStoringSaveFragment) {
            if(baseFragment.getAction() == 0) {
                if(mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }

        return fragment;
    }

    /**
     * Only the list can start a test print, with print mode 2; a later call from the print screen
     * gets null.
     */
    private BaseFragment handlePrintSequence(BaseFragment baseFragment, LogoListItemData logoData) {
        BaseFragment fragment = null;

        if(baseFragment instanceof LogoStoringFragment) {
            fragment = LogoStoringPrintFragment.newInstance(logoData, 2);
        }

        return fragment;
    }

    // </editor-fold>

    /** {@link LogoStoringSequenceManager#handleSequence}の処理結果を返すリスナ */
    public interface ILogoStoringSequenceManger {
        /** 決定したフラグメントの表示をリクエストする */
        void onDecideShowFragment(BaseFragment fragment);
        /** バックスタックを消しつつActivityから再度呼び出し必要を要求する */
        void onRequireBackToRoot();
    }
}
