/*
 * Decides which wizard fragment comes next. handleSequence first updates the current sequence from
 * the calling fragment's action, then builds the matching fragment and passes it to the listener,
 * leaving placement to the host. The current and root sequences are shared state that the host
 * sets before the first call; reset returns the current one to the root.
 */
package com.epson.tmutility.setupwizard.wifi.simpleapmodelcheck;

import com.epson.tmutility.commons.PrinterInfo;
import com.epson.tmutility.printerSettings.base.BaseFragment;

/**
 * Type2の2-1以降のシーケンスコントローラ
 */
public class SimpleAPModelCheckSequenceManager {
	private final static int SEQUENCE_NONE 		= 0;			//	シーケンス無し
	/**
	 * These values equal the ACTION_ values in SimpleAPModelCheckDef, so an action id read from an
	 * intent can be stored directly as a sequence.
	 */
	private final static int SEQUENCE_TYPE2_1 	= 1;			//	接続先の登録
	private final static int SEQUENCE_TYPE2_2 	= 2;			//	対応情報の確認

	private ISimpleAPModelCheckSequenceManager mListener;

	private int mRootSequence = SEQUENCE_NONE;			//	ルートシーケンス
	private int mCurrentSequence = SEQUENCE_NONE;		//	現在のシーケンス
	
	/**
	 * シーケンスの結果をActivityに通知するためのインターフェース<br>
	 *
	 */
	public interface ISimpleAPModelCheckSequenceManager {
		/**
		 * 次に表示するFragmentが確定した場合に呼ばれる<br>
		 * 引数はNullになる可能性あり
		 * 
		 * @param fr	次に出すべきFragment
		 */
		public void onDecideShowFragment( BaseFragment fr );
		/**
		 * ルートのシーケンスフラグメントに戻ることが必要になった場合に呼ばれる
		 */
		public void onRequireBackToRoot();
	}

	public void setListener( ISimpleAPModelCheckSequenceManager listener ) {
		mListener = listener;
	}

	/**
	 * このインスタンスを初期状態にする
	 */
	public void reset() {
		mCurrentSequence = mRootSequence;
	}
	/**
	 * 現在のシーケンスを指定する
	 * @param scheme	シーケンス間の関係
	 */
	public void setCurrentSequence( int scheme ) {
		mCurrentSequence = scheme;
	}
	
	/**
	 * ルートシーケンスを指定する
	 * @param scheme	シーケンス間の関係
	 */
	public void setRootSequence( int scheme ) {
		mRootSequence = scheme;
	}

	/**
	 * シーケンス処理
	 * @param action	呼び出し元となる配置済みFragmentインスタンス
	 * @param info	プリンター情報
	 */
	public void handleSequence( BaseFragment action, PrinterInfo info ) {
		// Example: a Type2_1 fragment whose action is 2 sets the sequence to 2, so a Type2_2
		// fragment built with info is passed to the listener.
		BaseFragment fr = null;

		//	指定されたFragmentのアクションを見て、シーケンスを判断する
		decideSequence( action );
		
		//	シーケンス処理 
		switch ( mCurrentSequence ) {
		// No sequence set falls back to the first screen, the same as TYPE2_1.
		case SEQUENCE_NONE:
			//	未実行の場合、 
			fr = handlType2No1Sequence( action, info);
			break;
		case SEQUENCE_TYPE2_1:		
			fr = handlType2No1Sequence( action, info);
			break;
		case SEQUENCE_TYPE2_2:	
			fr = handlType2No2Sequence( action, info);
			break;
		}

		//  シーケンス管理の都合上、Fragmentの配置はActivityに任せるのでリスナーに結果を通知する。
		if (mListener != null) {
			mListener.onDecideShowFragment(fr);
		}
	}
	/**
	 * 受け取ったFragmentからアクション情報を読み取りシーケンスを決定する
	 * @param action	呼び出し元のFragment
	 */
	private void decideSequence( BaseFragment action ) {
		// A null action, as on the first call, or an action id other than 1 or 2 leaves the
		// current sequence as it was.
		if ( action != null ) {
			int id = action.getAction();

			switch ( id ) {
			case SimpleAPModelCheckDef.ACTION_TYPE2_1:
				mCurrentSequence = SEQUENCE_TYPE2_1;
				break;
			case SimpleAPModelCheckDef.ACTION_TYPE2_2:
				mCurrentSequence = SEQUENCE_TYPE2_2;
				break;
			}
		}
	}
	
	/**
	 * 接続先の登録<br>
	 * 
	 * @param action	呼び出し元となる配置済みFragmentインスタンス。
	 * 					通常は前回、このメソッドが返して現在配置されているフラグメントが渡される。
	 * @param info	プリンター情報
	 * @return	Fragmentインスタンス
	 */
	private BaseFragment handlType2No1Sequence( BaseFragment action, PrinterInfo info ) {
		SimpleAPModelCheckType2_1Fragment fr = null;
		//	インスタンスを取得
		fr = SimpleAPModelCheckType2_1Fragment.newInstance( info );
		return fr;
	}
	
	/**
	 * 対応情報の確認<br>
	 * 
	 * @param action	呼び出し元となる配置済みFragmentインスタンス。
	 * 					通常は前回、このメソッドが返して現在配置されているフラグメントが渡される。
	 * @param info	プリンター情報
	 * @return	Fragmentインスタンス
	 */
	private BaseFragment handlType2No2Sequence( BaseFragment action, PrinterInfo info ) {
		SimpleAPModelCheckType2_2Fragment fr = null;
		//	インスタンスを取得
		fr = SimpleAPModelCheckType2_2Fragment.newInstance( info );
		return fr;
	}

}
