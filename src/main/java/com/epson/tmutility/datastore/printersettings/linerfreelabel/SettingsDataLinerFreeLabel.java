/*
 * Holds one set of liner-free label printer settings as plain int fields plus a list of
 * SettingsDataLabelControl entries. Every int field is read and written through same-named
 * overloaded methods: the one-argument form assigns and the no-argument form returns. duplicate()
 * and copy() produce a copy whose label list holds new entries. compare() decides whether two
 * settings differ in the items shown on screen. Some of those items are checked only under
 * conditions taken from this object's own paper width, model, paper-removal and BM control values.
 */
package com.epson.tmutility.datastore.printersettings.linerfreelabel;

import java.util.ArrayList;

public class SettingsDataLinerFreeLabel {
    /**
     * Model numbers; compare() tests only kModelL90Ap3, to choose which top-margin field is
     * compared.
     */
    public static final int kModelL90Ap2 = 92 ;
    public static final int kModelL90Ap3 = 93 ;
    public static final int kModelL100   = 100 ;

    /**
     * Paper widths in millimetres; compare() checks autoReducing only when this object's
     * paperWidth equals the 40 or 58 value.
     */
    public static final int kPaperWidth80mm = 80 ;
    public static final int kPaperWidth58mm = 58 ;
    public static final int kPaperWidth40mm = 40 ;

    public static final byte kPowerOnManual        = 0x00 ;
    public static final byte kPowerOnAuto          = 0x01 ;
    public static final byte kPowerOnAutoAndManual = 0x02 ;

    public static final byte kColumns48 = 0x00 ;
    public static final byte kColumns44 = 0x01 ;
    public static final byte kColumns42 = 0x11 ;

    /**
     * Every int setting starts at -1 and keeps that value until its one-argument method assigns
     * another.
     */
    private int        model = -1 ;
    private int        paperWidth = -1 ;
    private int        autoCutPosition = -1 ;
    private int        autoReducing = -1 ;
    private int        autoTopMarginReducing = -1 ;
    private int        columns = -1 ;
    private int        spacerPaperWidth = -1 ;
    private int        insertBarcodeSpace = -1 ;
    private int        bfTopMargin = -1 ;
    private int        waitingPaperRemoval = -1 ;
    private int        GDShrinkAlgorithm = -1 ;
    private int        paperTypeJudgment = -1 ;
    /**
     * Starts as an empty list rather than null, so copy() and compare() can call clear(), size()
     * and iterate on a freshly built object.
     */
    private ArrayList<SettingsDataLabelControl>
            labelControls = new ArrayList<SettingsDataLabelControl>() ;
    private int        powerOnMethod = -1 ;
    private int        paperInitialize = -1 ;
    private int        regularPaperFeedTime = -1 ;
    private int        preFeedBeforePrint = -1 ;
    private int        BMControl = -1 ;
    private int        bmDistance = -1 ;

    public void model(int aModel) {this.model = aModel;}
    public void paperWidth(int aPaperWidth) {this.paperWidth = aPaperWidth;}
    public void autoCutPosition(int aAutoCutPosition){this.autoCutPosition = aAutoCutPosition ;}
    public void autoReducing(int aAutoReducing){this.autoReducing = aAutoReducing ;}
    public void autoTopMarginReducing(int aAutoTopMarginReducing){this.autoTopMarginReducing = aAutoTopMarginReducing ;}
    public void columns(int aColumns){this.columns = aColumns ;}
    public void spacerPaperWidth(int aSpacerPaperWidth){this.spacerPaperWidth = aSpacerPaperWidth ;}
    public void insertBarcodeSpace(int aInsertBarcodeSpace) {this.insertBarcodeSpace = aInsertBarcodeSpace ;}
    public void bfTopMargin(int aBfTopMargin){this.bfTopMargin = aBfTopMargin ;}
    public void waitingPaperRemoval(int aWaitingPaperRemoval){this.waitingPaperRemoval = aWaitingPaperRemoval ;}
    public void GDShrinkAlgorithm(int aGDShrinkAlgorithm){this.GDShrinkAlgorithm = aGDShrinkAlgorithm ;}
    public void paperTypeJudgment(int aPaperTypeJudgment){this.paperTypeJudgment = aPaperTypeJudgment ;}
    /**
     * Stores the given list itself, not a copy, so later changes through the caller's reference
     * show up here; passing null makes copy() and compare() throw NullPointerException on this
     * list.
     */
    public void labelControls(ArrayList<SettingsDataLabelControl> aLabelControls){this.labelControls = aLabelControls ;}
    public void powerOnMethod(int aPowerOnMethod){this.powerOnMethod = aPowerOnMethod ;}
    public void paperInitialize(int aPaperInitialize){this.paperInitialize = aPaperInitialize ;}
    public void regularPaperFeedTime(int aRegularPaperFeedTime){this.regularPaperFeedTime = aRegularPaperFeedTime ;}
    public void preFeedBeforePrint(int aPreFeedBeforePrint){this.preFeedBeforePrint = aPreFeedBeforePrint ;}
    public void BMControl(int aBMControl){this.BMControl = aBMControl ;}
    public void bmDistance(int aBmDistance) {this.bmDistance = aBmDistance ;}

    public int model(){return model ;}
    public int paperWidth(){return paperWidth ;}
    public int autoCutPosition(){return autoCutPosition ;}
    public int autoReducing(){return autoReducing ;}
    public int autoTopMarginReducing(){return autoTopMarginReducing ;}
    public int columns(){return columns ;}
    public int spacerPaperWidth(){return spacerPaperWidth ;}
    public int insertBarcodeSpace(){return insertBarcodeSpace ;}
    public int bfTopMargin(){return bfTopMargin ;}
    public int waitingPaperRemoval(){return waitingPaperRemoval ;}
    public int GDShrinkAlgorithm(){return GDShrinkAlgorithm ;}
    public int paperTypeJudgment(){return paperTypeJudgment ;}
    public ArrayList<SettingsDataLabelControl> labelControls(){return labelControls ;}
    public int powerOnMethod(){return powerOnMethod ;}
    public int paperInitialize(){return paperInitialize ;}
    public int regularPaperFeedTime(){return regularPaperFeedTime ;}
    public int preFeedBeforePrint(){return preFeedBeforePrint ;}
    public int BMControl(){return BMControl ;}
    public int bmDistance(){return bmDistance ;}

    /**
     * Builds a new object and fills it through copy(), so the result shares no label entry objects
     * with this one.
     */
    public SettingsDataLinerFreeLabel duplicate(){
        SettingsDataLinerFreeLabel dsetting = new SettingsDataLinerFreeLabel();
        dsetting.copy(this);
        return dsetting;
    }

    /**
     * Copies every field from source: the int fields are assigned directly, and the label list is
     * rebuilt entry by entry so the two objects hold separate SettingsDataLabelControl instances.
     */
    public void copy(SettingsDataLinerFreeLabel source){
        model               = source.model;
        paperWidth          = source.paperWidth;
        autoCutPosition     = source.autoCutPosition;
        autoReducing        = source.autoReducing;
        autoTopMarginReducing = source.autoTopMarginReducing;
        columns             = source.columns;
        spacerPaperWidth    = source.spacerPaperWidth;
        insertBarcodeSpace  = source.insertBarcodeSpace;
        bfTopMargin         = source.bfTopMargin;
        waitingPaperRemoval = source.waitingPaperRemoval;
        GDShrinkAlgorithm   = source.GDShrinkAlgorithm;
        paperTypeJudgment   = source.paperTypeJudgment;

        // Empties the list object held before replacing it, so any other code still holding that
        // list, such as one passed to labelControls(list) or read from labelControls(), sees it
        // empty afterwards.
        labelControls.clear();
        labelControls = new ArrayList<SettingsDataLabelControl>();
        // The loop variable hides the field of the same name, so the add below must go through
        // this.labelControls; each new entry copies only media, densityLevel and stopPosition.
        for (SettingsDataLabelControl labelControls : source.labelControls) {
            SettingsDataLabelControl duplicated = new SettingsDataLabelControl();
            duplicated.media(labelControls.media());
            duplicated.densityLevel(labelControls.densityLevel());
            duplicated.stopPosition(labelControls.stopPosition());
            this.labelControls.add(duplicated);
        }

        powerOnMethod       = source.powerOnMethod;
        paperInitialize     = source.paperInitialize;
        regularPaperFeedTime = source.regularPaperFeedTime;
        preFeedBeforePrint  = source.preFeedBeforePrint;
        BMControl           = source.BMControl;
        bmDistance          = source.bmDistance;
    }

    /**
     * this 自分の持っているデータ
     * @param compared 比較対象のデータ
     * @return 画面上で比較し、画面に表示される項目を比較する。
     *   ただし、機種は含まれない。
     *   Return_True  : 同じデータ
     *   Return_False : 違うデータ
     */
    public boolean compare(SettingsDataLinerFreeLabel compared){
        // Starts from the fields compared unconditionally; model and paperWidth are never compared
        // themselves, and autoReducing, the two top-margin values and bmDistance are compared only
        // under the conditions below.
        boolean iRet = true ;
        iRet = ( (autoCutPosition == compared.autoCutPosition)
                && (columns == compared.columns)
                && (spacerPaperWidth == compared.spacerPaperWidth)
                && (insertBarcodeSpace == compared.insertBarcodeSpace)
                && (waitingPaperRemoval == compared.waitingPaperRemoval)
                && (GDShrinkAlgorithm == compared.GDShrinkAlgorithm)
                && (paperTypeJudgment == compared.paperTypeJudgment)
                && (powerOnMethod == compared.powerOnMethod)
                && (paperInitialize == compared.paperInitialize)
                && (regularPaperFeedTime == compared.regularPaperFeedTime)
                && (preFeedBeforePrint == compared.preFeedBeforePrint)
                && (BMControl == compared.BMControl)
        );

        //自動縮小は40mm/58mm幅のときのみ比較する
        if(iRet && ((paperWidth == kPaperWidth40mm) || (paperWidth == kPaperWidth58mm))){
            // For example, with this paperWidth 58 and autoReducing 1 against 0 the result becomes
            // false, while with paperWidth 80 the same difference is ignored.
            iRet = (autoReducing == compared.autoReducing);
        }

        //自動トップマージン縮小は、BFの有無で設定方法が異なる
        if(iRet){
             // The conditions come from this object only: with model 93 and waitingPaperRemoval 1,
             // bfTopMargin is compared and autoTopMarginReducing ignored; with model 92 or 100, or
             // waitingPaperRemoval 0, autoTopMarginReducing is compared instead.
             if(model == kModelL90Ap3){
                 if(waitingPaperRemoval != 0) {
                     // BFあり
                     iRet = (bfTopMargin == compared.bfTopMargin);
                 } else {
                     // BFなし
                     iRet = (autoTopMarginReducing == compared.autoTopMarginReducing);
                 }
             } else {
                 // BFなし
                iRet = (autoTopMarginReducing == compared.autoTopMarginReducing);
            }
        }

        // Labelの出力比較（件数が同じ場合のみ）
        if(iRet && (labelControls.size() == compared.labelControls.size())){
            // Entries are matched by position through SettingsDataLabelControl.compare, and the
            // first mismatch ends the loop with false.
            for(int iLoop=0; iLoop<labelControls.size(); iLoop++) {
                SettingsDataLabelControl label = labelControls.get(iLoop);
                SettingsDataLabelControl compl = compared.labelControls.get(iLoop);
                if(!label.compare(compl)){
                    iRet = false;
                    break;
                }
            }
        }

        if(iRet){
            if(BMControl == 1) {
                // Same as bmDistance == compared.bmDistance; the distance counts only when this
                // object's BMControl is 1, so BMControl 0 with distances 10 and 20 leaves the
                // result true.
                iRet = !(bmDistance != compared.bmDistance);
            }
        }
        return(iRet);
    }
}
