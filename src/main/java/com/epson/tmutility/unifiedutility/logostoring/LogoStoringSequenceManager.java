/*
 * Decides which logo-storing screen follows the current one. handleSequence receives the screen
 * just finished and its selected item. While no sequence is active it picks one from that screen's
 * action code, then the handler for that sequence chooses the next fragment from the screen's type
 * and action. The sequence stays in mCurrentSequence until reset() is called, so later screens of
 * the same flow go through the same handler. The result goes to onDecideShowFragment, possibly
 * null, and some steps call onRequireBackToRoot before it.
 */
package com.epson.tmutility.unifiedutility.logostoring;

import com.epson.tmutility.unifiedutility.BaseFragment;

/**
 * ロゴストアリングのシーケンス制御をするクラス
 * 
 */
public class LogoStoringSequenceManager {

    /**
     * Also the default value of mCurrentSequence, so a new manager starts with no sequence until
     * decideSequence picks one.
     */
    private static final int SEQUENCE_NONE = 0;
    /** 設定シーケンス */
    private static final int SEQUENCE_SETTINGS = 1;
    /** 利用状況シーケンス */
    private static final int SEQUENCE_USAGE = 2;
    /** 未登録ロゴ編集シーケンス */
    private static final int SEQUENCE_EDIT_UNREG_LOGO = 3;
    /** 登録済ロゴ編集シーケンス */
    private static final int SEQUENCE_EDIT_STORED_LOGO = 4;
    /** 新規ロゴ作成シーケンス */
    private static final int SEQUENCE_ADD_NEW_LOGO = 5;
    /** 保存シーケンス */
    private static final int SEQUENCE_SAVE = 6;
    /** テスト印刷シーケンス */
    private static final int SEQUENCE_TEST_PRINT = 7;
    
    /** 現在実行中のシーケンス */
    private int mCurrentSequence;
    /** 次の画面へ行くことを決定した際に通知をするリスナ */
    private ILogoStoringSequenceManger mListener;
    
    public interface ILogoStoringSequenceManger {
        
        /**
         * 次のフラグメントを表示するべきことを通知するイベント。
         * @param f 次に表示すべきフラグメント。nullだった場合は表示するべきものが無いことを意味する。
         */
        public void onDecideShowFragment(BaseFragment f);
        
        /**
         * トップ画面に戻るようにするべきである通知を送るイベント
         */
        public void onRequireBackToRoot();
    }
    
    /**
     * シーケンス制御をするクラスを作成する
     */
    public LogoStoringSequenceManager() {
        // no code
    }

    /**
     * Without a listener, handleSequence still updates its state but nobody receives the result.
     */
    public void setListener(ILogoStoringSequenceManger listener) {
        mListener = listener;
    }
    
    /**
     * Needed to leave a flow, since handleSequence never clears the sequence itself.
     */
    public void reset() {
        mCurrentSequence = SEQUENCE_NONE;
    }
    
    /**
     * 必要な情報を元に次の画面へシーケンスに従って移行する
     * @param cf 現在の画面
     * @param item 現在の画面の情報
     */
    public void handleSequence(BaseFragment cf, LogoListItemData item) {
        
        // Stays null when a handler has no next screen, and null is still passed to the listener.
        BaseFragment f = null;
        
        // A sequence is chosen only when none is active; once one is set, the handler reads the
        // action code instead.
        if (mCurrentSequence == SEQUENCE_NONE) {
            decideSequence(cf, item);
        }
        
        switch(mCurrentSequence) {
        // Reached when cf is null or its action matches no case, which opens a new
        // LogoStoringFragment.
        case SEQUENCE_NONE:
            f = LogoStoringFragment.newInstance();
            break;
            
        case SEQUENCE_SETTINGS:
            f = handleSettingsSequence(cf, item);    // 設定シーケンス情報
            break;
            
        case SEQUENCE_USAGE:
            f = handleUsageSequence(cf, item);           // 利用状況シーケンス情報
            break;
            
        case SEQUENCE_EDIT_UNREG_LOGO:
            f = handleEditUnRegLogoSequence(cf, item);    // 未登録ロゴ編集シーケンス情報
            break;
            
        case SEQUENCE_EDIT_STORED_LOGO:
            f = handleEditStoredLogoSequence(cf, item);   // 登録済ロゴ編集シーケンス情報
            break;
            
        case SEQUENCE_ADD_NEW_LOGO:
            f = handleAddNewLogoSequence(cf, item);       // 新規ロゴ作成シーケンス情報
            break;
            
        case SEQUENCE_SAVE:
            f = handleSaveSequence(cf, item);             // 保存シーケンス情報
            break;
            
        case SEQUENCE_TEST_PRINT:
            f = handlePrintSequence(cf, item);
            break;
        }
        
        // When a handler has already asked to go back to the root, this still follows with the
        // handler's result, which is then null.
        if (mListener != null) {
            mListener.onDecideShowFragment(f);
        }
    }
    
    /**
     * 現在の画面とその選択情報を元に今実行しているシーケンス情報を更新する
     * @param cf 現在の画面
     * @param item 選択情報
     */
    private void decideSequence(BaseFragment cf, LogoListItemData item) {
        
        // A null screen or an action outside 0 to 5 leaves the sequence as none.
        if (cf != null) {
            int action = cf.getAction();
            switch (action) {
            case 3:
                mCurrentSequence = SEQUENCE_SETTINGS;
                break;
            case 2:
                mCurrentSequence = SEQUENCE_USAGE;
                break;
            case 4:
                // item must be non-null for action 4, because its stored flag splits the edit
                // flow; e.g. a stored item starts SEQUENCE_EDIT_STORED_LOGO, so the next screen is
                // LogoStoringStoredFragment.
                if (item.isStored()) {
                    // 登録済みロゴ編集シーケンス
                    mCurrentSequence = SEQUENCE_EDIT_STORED_LOGO;
                } else {
                    // 未登録ロゴ編集シーケンス
                    mCurrentSequence = SEQUENCE_EDIT_UNREG_LOGO;
                }
                break;
            case 0:
                mCurrentSequence = SEQUENCE_ADD_NEW_LOGO;
                break;
            case 1:
                mCurrentSequence = SEQUENCE_SAVE;
                break;
            case 5:
                mCurrentSequence = SEQUENCE_TEST_PRINT;
                break;
            }
        }
    }
    
    /**
     * 設定シーケンス
     * 
     * １．キーコード入力
     * @param cf カレント画面
     * @param item 選択アイテム
     * @return 次に遷移するべき画面
     */
    private BaseFragment handleSettingsSequence(BaseFragment cf, LogoListItemData item) {
        
        // The screen and item are not used; this sequence always leads to the key code screen.
        BaseFragment f = null;
        f = LogoStoringKeycodeFragment.newInstance();
        return f;
    }
    
    /**
     * 利用状況シーケンス
     * 
     * １．利用状況
     * @param cf カレント画面
     * @param item 選択アイテム
     * @return 次に遷移するべき画面
     */
    private BaseFragment handleUsageSequence(BaseFragment cf, LogoListItemData item) {
        // Always returns the size screen, whatever the current screen is.
        BaseFragment f = null;
        f = LogoStoringSizeFragment.newInstance();
        return f;
    }
    
    /**
     * アイテム選択後のシーケンス（未登録ロゴ選択時）
     * 
     * １．データ編集
     * ２．テスト印刷 or プロテクトする（キーコード入力か保存 自動なら保存）
     * 
     * @param cf カレント画面
     * @param item 選択アイテム
     * @return 次に遷移するべき画面
     */
    private BaseFragment handleEditUnRegLogoSequence(BaseFragment cf, LogoListItemData item) {
        // From the list screen the edit screen opens with mode 0; from the edit screen the action
        // picks the print screen, key code entry, or a return to the root.
        BaseFragment f = null;
        if (cf instanceof LogoStoringFragment) {
            f = LogoStoringEditFragment.newInstance(item, 0);
        }
        if (cf instanceof LogoStoringEditFragment) {
            // テスト印刷
            if (cf.getAction() == 2) {
                f = LogoStoringPrintFragment.newInstance(item, 0);
            } else if (cf.getAction() == 3) {
                // With auto settings on, key code entry is skipped and the flow returns to the
                // root instead.
                LogoListManager logoListManager = LogoListManager.getInstance(); 
                 if (logoListManager.isEnableAutoSettings()) {
                    // トップ画面に戻る
                     if (mListener != null) {
                         mListener.onRequireBackToRoot();
                     }
                 } else {
                    // キーコード入力
                     f = LogoStoringKeycodeFragment.newInstance(item);
                 }
            } else if (cf.getAction() == 1) {
                // トップ画面に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            } else if (cf.getAction() == 0) {
                // トップ画面に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }
        
        // Only action 0 from the key code screen ends the flow; other actions there yield null.
        if (cf instanceof LogoStoringKeycodeFragment) {
            // キーコード
            if (cf.getAction() == 0) {
                // トップ画面に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }
        return f;
    }
    
    /**
     * アイテム選択後のシーケンス（登録済みロゴ選択時）
     * 
     * 
     * １．データ情報（詳細）
     * ２．テスト印刷 or 保存 or 削除（保存→保存後、または、削除後テスト印刷）
     * 
     * @param cf カレント画面
     * @param item 選択アイテム
     * @return 次に遷移するべき画面
     */
    private BaseFragment handleEditStoredLogoSequence(BaseFragment cf, LogoListItemData item) {
        // From the stored-logo screen, action 0 opens printing with mode 0, action 2 with mode 1,
        // and action 1 returns to the root.
        BaseFragment f = null;
        if (cf instanceof LogoStoringFragment) {
            f = LogoStoringStoredFragment.newInstance(item);
        }
        
        if (cf instanceof LogoStoringStoredFragment) {
            if (cf.getAction() == 0) {
                // テスト印刷
                f = LogoStoringPrintFragment.newInstance(item, 0);
            } else if (cf.getAction() == 1) {
                // 保存
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            } else if (cf.getAction() == 2) {
                // 削除後テスト印刷
                f = LogoStoringPrintFragment.newInstance(item, 1);
            }
        }
        return f;
    }
    
    /**
     * アイテム選択後のシーケンス（新規ロゴ追加時）
     *
     * 
     * １．データ編集
     * ２．テスト印刷 or プロテクトする（キーコード入力か保存 自動なら保存）
     * 
     * @param cf カレント画面
     * @param item 選択アイテム
     * @return 次に遷移するべき画面
     */
    private BaseFragment handleAddNewLogoSequence(BaseFragment cf, LogoListItemData item) {
        // Same routes as editing an unregistered logo, except that the edit screen opens with mode
        // 1 and action 1 from it has no route.
        BaseFragment f = null;
        if (cf instanceof LogoStoringFragment) {
            f = LogoStoringEditFragment.newInstance(item, 1);
        }
        
        if (cf instanceof LogoStoringEditFragment) {
            // テスト印刷
            if (cf.getAction() == 2) {
                f = LogoStoringPrintFragment.newInstance(item, 0);
            } else if (cf.getAction() == 3) {
                LogoListManager logoListManager = LogoListManager.getInstance(); 
                 if (logoListManager.isEnableAutoSettings()) {
                    // トップ画面に戻る
                     if (mListener != null) {
                         mListener.onRequireBackToRoot();
                     }
                 } else {
                    // キーコード入力
                     f = LogoStoringKeycodeFragment.newInstance(item);
                 }
            } else if (cf.getAction() == 0) {
                // トップ画面に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        } 
        
        if (cf instanceof LogoStoringKeycodeFragment) {
            // キーコード
            if (cf.getAction() == 0) {
                // トップ画面に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            }
        }
        return f;
    }
    
    /**
     * 保存シーケンス
     * 
     * １．保存画面 → 保存後、メインに戻る。
     * @param item 
     * @param cf 
     * @return
     */
    private BaseFragment handleSaveSequence(BaseFragment cf, LogoListItemData item) {
        BaseFragment f = null;
        if (cf instanceof LogoStoringFragment) {
            f = LogoStoringSaveFragment.newInstance();
        }
        
        // The save screen sets this action only after its file save reports success.
        if (cf instanceof LogoStoringSaveFragment) {
            if (cf.getAction() == LogoStoringSaveFragment.ACTION_SAVE_OK) {
                // 保存後に戻る
                if (mListener != null) {
                    mListener.onRequireBackToRoot();
                }
            } 
        }
        return f;
    }
    
    /**
     * テスト印刷シーケンス
     * 
     * １．印刷処理
     * @param item 
     * @param cf 
     * @return
     */
    private BaseFragment handlePrintSequence(BaseFragment cf, LogoListItemData item) {
        // Only the first step exists: the print screen opens with mode 2, and any later screen
        // yields null.
        BaseFragment f = null;
        if (cf instanceof LogoStoringFragment) {
            f = LogoStoringPrintFragment.newInstance(item, 2);
        }
        return f;
    }
}
