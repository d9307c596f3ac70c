/*
 * Routes the Wi-Fi setup wizard from one screen to the next. Each call to handleSequence reads the
 * action code set on the fragment that just finished, turns it into a sequence constant in
 * mCurrentSequence, builds the fragment for that sequence and passes it, with an optional
 * transaction name, to the registered listener. State carried between calls is mCurrentSequence,
 * the root chosen by setRootSeqence, and the SimpleAP mode string handed to the first four
 * easy-setting screens. A caller sets the listener and any root or mode first, then calls reset
 * and handleSequence(null) to show the starting screen, and afterwards calls handleSequence with
 * each finished fragment. The root-back and access-point-back sequences build nothing new and
 * instead ask the listener to step back.
 */
package com.epson.tmutility.setupwizard.wifi.wifisetup;

import com.epson.tmutility.printerSettings.base.BaseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.CheckPrinterInfoFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingAccessPointFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingIPFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingPassphraseFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingPrinterFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingSecurityFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingTestPrintFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.NetworkSettingWEPFragment;
import com.epson.tmutility.setupwizard.wifi.wifisetup.networksetting.SimpleAPInformationFragment;

public class NetworkSettingSequenceManager {

	/**********************************************************
	 * Static Variable
	 **********************************************************/
		//***************************************************
		// Constant Variable for Routing Process
		//***************************************************
		static public final int SEQUENCE_NONE					= 0;
		
		static public final int SEQUENCE_CONNECTION_AP			= 1;
		static public final int SEQUENCE_SIMPLEAP_IF			= 2;
		static public final int SEQUENCE_NETWORK_SETTING_AP	= 3;
		static public final int SEQUENCE_SECURITY_SETTING		= 4;
		static public final int SEQUENCE_PASSPHRASE_SETTING	= 5;
		static public final int SEQUENCE_NETWORK_SETTING		= 6;
		static public final int SEQUENCE_NETWORK_INFOMETION	= 7;
		
		static public final int SEQUENCE_PRINTER_SETTING		= 8;
		static public final int SEQUENCE_TEST_PRINT			= 9;
		static public final int SEQUENCE_EASY_SETTING_MODE1	= 10;
	 	static public final int SEQUENCE_EASY_SETTING_MODE2	= 11;
	 	static public final int SEQUENCE_EASY_SETTING_MODE3	= 12;
	 	static public final int SEQUENCE_EASY_SETTING_MODE4	= 13;
	 	static public final int SEQUENCE_WEP_SETTING			= 14;
	 	static public final int SEQUENCE_NETWORK_SETTING_AP_BACK	= 15;
	 	static public final int SEQUENCE_PRINTER_INFO		= 16;
	 	static public final int SEQUENCE_EASY_SETTING_MODE_UIB	= 17;
	 	/**
	 	 * These four are named only inside this class, and decideSequence reaches them from
	 	 * actions 19 to 22.
	 	 */
	 	private static final int SEQUENCE_TYPE2_1				= 18;
	 	private static final int SEQUENCE_TYPE2_2				= 19;
	 	private static final int SEQUENCE_TYPE1_1				= 20;
	 	private static final int SEQUENCE_TYPE1_2				= 21;
	 	static public final int SEQUENCE_EASY_SETTING_MODE5	= 22;
	 	static public final int SEQUENCE_SELECT_IF_TYPE		= 23;
	 	static public final int SEQUENCE_EXPRESS_NONE			= 24;
		
	 	/**
	 	 * Set apart from the screen sequences and reached from action 100; handleSequence answers
	 	 * it with onRequireBackToRoot and no new fragment.
	 	 */
	 	static public final int SEQUENCE_ROOT_BACK = 100;
	 	
	/**********************************************************
	 * Member Variable
	 **********************************************************/
		private String						mSimpleAPMode = null;
		
		/**
		 * Sequence the next handleSequence call will build. It keeps its value between calls, so a
		 * null fragment or an unmapped action shows the same sequence again.
		 */
		private int							mCurrentSequence = 0;
		/**
		 * Sequence that reset returns to: SEQUENCE_NONE, the network-setting root, unless
		 * setRootSeqence switched it to interface selection.
		 */
		private int 						mRootSeqence = 0;
		
		private INetworkSettingSequenceManger mListener;
	
	/******************************************************************************************************
	 * Public Method
	 ******************************************************************************************************/
		public void setRootSeqence(String key) {
			// Only the key "4" changes the root, to SEQUENCE_SELECT_IF_TYPE; any other key leaves
			// the previous root, and a null key throws NullPointerException. The change has no
			// effect until the next reset.
			if (key.equals("4")) {
				mRootSeqence = SEQUENCE_SELECT_IF_TYPE;
			}
		}
		
		public void setListener(INetworkSettingSequenceManger listener){
			mListener = listener;
		}
		
		public void reset(){
			// Only moves the sequence pointer; nothing is shown until handleSequence runs. Calling
			// handleSequence(null) then builds the root screen, because decideSequence leaves the
			// value alone for a null fragment.
			mCurrentSequence = mRootSeqence;
		}
		public void setCurrentSequence(int sequenceNomber){
			mCurrentSequence = sequenceNomber;
		}
		public void setSimpleAPMode(String mode){
			mSimpleAPMode = mode;
		}
		
		
		/**
		 * Decides, builds and reports the next screen in one pass. Example: a fragment that set
		 * action 3 moves mCurrentSequence to SEQUENCE_NETWORK_SETTING_AP, a new
		 * NetworkSettingAccessPointFragment is created, and the listener gets it with the name
		 * AccessPointSequence.
		 */
		public void handleSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = null;
			String transactionName = null;
			
			// Must run before the switch, so that the finished fragment's action, not the previous
			// screen, picks the sequence.
			decideSequence(destinationFragment);
			
			switch(mCurrentSequence){
				/*************************************************/
				// Root
				/*************************************************/
				case SEQUENCE_NONE:
					// Builds the network-setting root screen, reached either after a reset with
					// the default root or from action 24.
					sequenceFragment = handlRootSequence(destinationFragment);
					break;
					
				/*************************************************/
				// Network Setting Sequence
				/*************************************************/
				case SEQUENCE_CONNECTION_AP:
					sequenceFragment = handlConnectionAPSequence(destinationFragment);
					break;
				case SEQUENCE_SIMPLEAP_IF:
					sequenceFragment = handlSimpleAPInformationSequence(destinationFragment);
					break;
				case SEQUENCE_NETWORK_SETTING_AP:
					sequenceFragment = handlNetworkSettingAccessPointSequence(destinationFragment);
					// Only this sequence carries a transaction name. It is the same string that
					// handlBackToNetworkSettingAPSequence sends to backToSelectFragment, so both
					// calls refer to this screen by one name.
					transactionName = NETWORK_SETTING_AP_TRANSACTION_NAME;
					break;
				case SEQUENCE_SECURITY_SETTING:
					sequenceFragment= handlNetworkSettingSecuritySequence(destinationFragment);
					break;
				case SEQUENCE_WEP_SETTING:
					sequenceFragment = handlNetworkSettingWEPFragmentSequence(destinationFragment);
					break;
				case SEQUENCE_PASSPHRASE_SETTING:
					sequenceFragment = handlNetworkSettingPassphraseFragmentSequence(destinationFragment);
					break;
				case SEQUENCE_NETWORK_SETTING:
					sequenceFragment= handlNetworkSettingIP(destinationFragment);
					break;
				case SEQUENCE_PRINTER_SETTING:
					sequenceFragment = handlNetworkSettingPrinter(destinationFragment);
					break;
				case SEQUENCE_TEST_PRINT:
					sequenceFragment = handlNetworkSettingTestPrint(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE1:
					sequenceFragment = handlEasySettingMode1(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE2:
					sequenceFragment = handlEasySettingMode2(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE3:
					sequenceFragment = handlEasySettingMode3(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE4:
					sequenceFragment = handlEasySettingMode4(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE5:
					sequenceFragment = handlEasySettingMode5(destinationFragment);
					break;
				case SEQUENCE_EASY_SETTING_MODE_UIB:
					sequenceFragment = handlEasySettingModeUIB(destinationFragment);
					break;
				case SEQUENCE_TYPE2_1:
					sequenceFragment = handlType2No1Sequence(destinationFragment);
					break;
				case SEQUENCE_TYPE2_2:
					sequenceFragment = handlType2No2Sequence(destinationFragment);
					break;
				case SEQUENCE_TYPE1_1:
					sequenceFragment = handlType1No1Sequence(destinationFragment);
					break;
				case SEQUENCE_TYPE1_2:
					sequenceFragment = handlType1No2Sequence(destinationFragment);
					break;
				case SEQUENCE_NETWORK_SETTING_AP_BACK:
					sequenceFragment = handlBackToNetworkSettingAPSequence(destinationFragment);
					break;
				case SEQUENCE_PRINTER_INFO:
					sequenceFragment = handlCheckPrinterInfoSequence(destinationFragment);
					break;
				case SEQUENCE_ROOT_BACK:
					sequenceFragment = handlRequireBackToRoot(destinationFragment);
					break;
				case SEQUENCE_SELECT_IF_TYPE:
					sequenceFragment = handlSelectIfTypeSequence(destinationFragment);
					break;
				// Unmatched values, such as SEQUENCE_NETWORK_INFOMETION or SEQUENCE_EXPRESS_NONE
				// set through setCurrentSequence, leave the fragment null.
				default:
					break;
			}
			
			// The listener is told even when the fragment is null, so it receives null after both
			// back sequences and for unmatched values. Without a listener the result is dropped.
			if (mListener != null) {
				mListener.onDecideShowFragment(sequenceFragment, transactionName);
			}
			
		}
		
	/******************************************************************************************************
	 * Private Method
	 ******************************************************************************************************/
		// Maps the action requested by the fragment to the next sequence
		private void decideSequence(BaseFragment destinationFragment){
			if(destinationFragment != null){
				// Actions 1 and 7, and any value not listed, fall to default and keep the current
				// sequence. Action 24 returns to SEQUENCE_NONE, the network-setting root.
				switch(destinationFragment.getAction()){
					case 0:
						mCurrentSequence = SEQUENCE_CONNECTION_AP;
						break;
					case 2:
						mCurrentSequence = SEQUENCE_SIMPLEAP_IF;
						break;
					case 3:
						mCurrentSequence = SEQUENCE_NETWORK_SETTING_AP;
						break;
					case 4:
						mCurrentSequence = SEQUENCE_SECURITY_SETTING;
						break;
					case 5:
						mCurrentSequence = SEQUENCE_PASSPHRASE_SETTING;
						break;
					case 6:
						mCurrentSequence = SEQUENCE_NETWORK_SETTING;
						break;
					case 8:
						mCurrentSequence = SEQUENCE_PRINTER_SETTING;
						break;
					// Actions 9 and 10 share the test-print sequence; handlNetworkSettingTestPrint
					// reads the action again to tell them apart.
					case 9:
					case 10:
						mCurrentSequence = SEQUENCE_TEST_PRINT;
						break;
					case 11:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE1;
						break;
					case 12:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE2;
						break;
					case 13:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE3;
						break;
					case 14:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE4;
						break;
					case 15:
						mCurrentSequence = SEQUENCE_WEP_SETTING;
						break;
					case 16:
						mCurrentSequence = SEQUENCE_NETWORK_SETTING_AP_BACK;
						break;
					case 17:
						mCurrentSequence = SEQUENCE_PRINTER_INFO;
						break;
					case 18:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE_UIB;
						break;
					case 19:
						mCurrentSequence = SEQUENCE_TYPE2_1;
						break;
					case 20:
						mCurrentSequence = SEQUENCE_TYPE2_2;
						break;
					case 21:
						mCurrentSequence = SEQUENCE_TYPE1_1;
						break;
					case 22:
						mCurrentSequence = SEQUENCE_TYPE1_2;
						break;
					case 23:
						mCurrentSequence = SEQUENCE_EASY_SETTING_MODE5;
						break;
					case 24:
						mCurrentSequence = SEQUENCE_NONE;
						break;
					case 100:
						mCurrentSequence = SEQUENCE_ROOT_BACK;
						break;
					
					default:
						break;
				}
			}
		}
		
		/**
		 * Reports the request to go back to the root and returns null, so handleSequence then also
		 * passes a null fragment to onDecideShowFragment.
		 */
		private BaseFragment handlRequireBackToRoot(BaseFragment destinationFragment) {
			if (mListener != null) {
				mListener.onRequireBackToRoot();
			}
			
			return null;
		}
		
		private BaseFragment handlRootSequence(BaseFragment destinationFragment) {
			BaseFragment sequenceFragment = NetworkSettingFragment.newInstance();
			
			// nothing to do
			
			return sequenceFragment;
		}
	
		private BaseFragment handlConnectionAPSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = ConnectionAPFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlSimpleAPInformationSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = SimpleAPInformationFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private static final String NETWORK_SETTING_AP_TRANSACTION_NAME = "AccessPointSequence";
		private BaseFragment handlNetworkSettingAccessPointSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingAccessPointFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlNetworkSettingSecuritySequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingSecurityFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlNetworkSettingWEPFragmentSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingWEPFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlNetworkSettingPassphraseFragmentSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingPassphraseFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlNetworkSettingIP(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingIPFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlNetworkSettingPrinter(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = NetworkSettingPrinterFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlNetworkSettingTestPrint(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = null;
			
			// The action is read again because decideSequence collapses 9 and 10 into one
			// sequence: 9 builds newInstance(true, 100) and 10 builds newInstance(false, 100). A
			// null fragment means the sequence was set directly through setCurrentSequence or
			// reset rather than by an action; that path builds newInstance(true, -1).
			if (destinationFragment != null) {
				if (destinationFragment.getAction() == 9) {
					sequenceFragment = NetworkSettingTestPrintFragment.newInstance(true, 100);
				} else {
					sequenceFragment = NetworkSettingTestPrintFragment.newInstance(false, 100);
				}
			} else {
				// Root Sequence --> Test Print Sequence
				sequenceFragment = NetworkSettingTestPrintFragment.newInstance(true, -1);
				
			}
			
			// nothing to do
			return sequenceFragment;
		}
		
		/**
		 * Asks the listener to return to the screen registered under AccessPointSequence instead
		 * of building a new one; the null result still goes on to onDecideShowFragment.
		 */
		private BaseFragment handlBackToNetworkSettingAPSequence(BaseFragment destinationFragment){
			if (mListener != null) {
				mListener.backToSelectFragment(NETWORK_SETTING_AP_TRANSACTION_NAME);
			}
			
			// nothing to do
			return null;
		}
				
		private BaseFragment handlEasySettingMode1(BaseFragment destinationFragment){
			// Modes 1 to 4 receive mSimpleAPMode as it stands at this moment, which is null if
			// setSimpleAPMode was never called.
			BaseFragment sequenceFragment = EasySettingMode1Fragment.newInstance(mSimpleAPMode);
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlEasySettingMode2(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = EasySettingMode2Fragment.newInstance(mSimpleAPMode);
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlEasySettingMode3(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = EasySettingMode3Fragment.newInstance(mSimpleAPMode);
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlEasySettingMode4(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = EasySettingMode4Fragment.newInstance(mSimpleAPMode);
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlEasySettingMode5(BaseFragment destinationFragment){
			// Unlike modes 1 to 4, mode 5 is built without the SimpleAP mode.
			BaseFragment sequenceFragment = EasySettingMode5Fragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlCheckPrinterInfoSequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = CheckPrinterInfoFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlEasySettingModeUIB(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = EasySettingModeUIBFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		private BaseFragment handlType2No1Sequence(BaseFragment destinationFragment){
			// Each of the four model-check screens is created with no arguments; which one appears
			// depends only on which of actions 19 to 22 led here.
			BaseFragment sequenceFragment = SimpleAPModelCheckType2_1Fragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlType2No2Sequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = SimpleAPModelCheckType2_2Fragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlType1No1Sequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = SimpleAPModelCheckType1_1Fragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlType1No2Sequence(BaseFragment destinationFragment){
			BaseFragment sequenceFragment = SimpleAPModelCheckType1_2Fragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		private BaseFragment handlSelectIfTypeSequence(BaseFragment destinationFragment){
			// Reached as the root after setRootSeqence("4") and reset. The screen it builds
			// reports action 24 on selection, which leads back to SEQUENCE_NONE.
			BaseFragment sequenceFragment = SelectWiFiInterfaceFragment.newInstance();
			
			// nothing to do
			return sequenceFragment;
		}
		
		//**************************************************************************************************
		// Listener Interface
		//**************************************************************************************************
		public interface INetworkSettingSequenceManger{
			/**
			 * Called for action 16 with the name AccessPointSequence, before onDecideShowFragment
			 * receives null.
			 */
			void backToSelectFragment(String seqenceName);
			/**
			 * Called at the end of every handleSequence with the built fragment or null.
			 * transactionName is non-null only for the access-point sequence.
			 */
			void onDecideShowFragment(BaseFragment newFragmant, String transactionName);
			/**
			 * Called for action 100, before onDecideShowFragment receives null.
			 */
			void onRequireBackToRoot();
		}
}
