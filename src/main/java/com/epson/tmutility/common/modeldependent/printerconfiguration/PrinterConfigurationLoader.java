/*
 * Reads the bundled raw XML resource printer_configuration into a list of PrinterConfiguration
 * objects, one for each printer element under printer_config. It walks a single XmlPullParser by
 * recursive descent. loadXml finds printer_config, getPrinterConfigNode walks its printer
 * children, getPrinterNode sorts each printer's sections into maps, and getSupportNode and
 * getParamElement turn param elements into id-to-ConfigurationData entries. Each helper returns
 * with the parser left on the END_TAG of the element it consumed, so the caller's own next() call
 * moves past it. Parse and I/O errors are swallowed and show up only as a null result or a dropped
 * printer.
 */
package com.epson.tmutility.common.modeldependent.printerconfiguration;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import com.epson.tmutility.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class PrinterConfigurationLoader {

    private static final String NODE_PRINTER_CONFIG		= "printer_config";
    private static final String NODE_PRINTER			= "printer";
    private static final String NODE_PRINTER_DEFAULT 	= "printer_default";
    private static final String NODE_ModelSpec 			= "ModelSpec";
    private static final String NODE_PRINT_AREA 		= "print_area";
    private static final String NODE_PRINT_AREA_180DPI 	= "dpi_180";
    private static final String NODE_PRINT_AREA_203DPI 	= "dpi_203";
    private static final String NODE_SUPPORT			= "support";
    private static final String NODE_STATUS				= "status";
    private static final String NODE_UTILITY			= "utility";
    private static final String NODE_DM					= "DM";
    private static final String NODE_FWUPDATE			= "fwupdate";
    private static final String NODE_BACKUP				= "Backup";
    private static final String NODE_WiFiSetupWizard	= "WiFiSetupWizard";
    private static final String NODE_BTSetupWizard		= "BTSetupWizard";
    private static final String ELEMENT_PARAM			= "param";
    private static final String ATTRIBUTE_NAME			= "name";
    private static final String ATTRIBUTE_ID			= "id";
    private static final String ATTRIBUTE_VALUE			= "value";
    private static final String ATTRIBUTE_INFO			= "info";


    /**
     * Created when the first printer parses, so it stays null if no printer is collected. The
     * field is not reset, so a second loadXml on the same loader appends to the same list.
     */
    private ArrayList<PrinterConfiguration> mPrinterConfig = null;


    PrinterConfigurationLoader(){
    }

    /**
     * Returns the collected list, or null when isOK ends false. isOK takes the printer_config
     * walk's result and is then set true by any later END_TAG. Its final value is whatever the
     * last handled event gave before the document ended or an exception stopped the loop.
     */
    ArrayList<PrinterConfiguration> loadXml(Context context) {
        boolean isOK = false;
        Resources res = context.getResources();
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream in = null;
        BufferedReader bufferReader = null;
        try {
            in = res.openRawResource(R.raw.printer_configuration);

            // Decodes with the platform default charset, not with any encoding declared inside the
            // XML.
            bufferReader = new BufferedReader(new InputStreamReader(in, Charset.defaultCharset()));
            xmlParser.setInput(bufferReader);
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParser.getName();
                        // Only printer_config is descended into. The helper stops on
                        // printer_config's END_TAG, so the next() below steps past it rather than
                        // handling it here.
                        if(nodeName.compareTo(NODE_PRINTER_CONFIG) == 0){
                            isOK = getPrinterConfigNode(xmlParser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        isOK = true;
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                eventType = xmlParser.next();
            }
        }catch(IOException e){
        }
        catch(XmlPullParserException e){
        }
        finally{
            // The reader and the raw stream are closed in separate try blocks so that a failure
            // closing one still lets the other close.
            try {
                if(bufferReader != null) {
                    bufferReader.close();
                }
            }
            catch (IOException e){
            }
            try {
                if(in != null) {
                    in.close();
                }
            }catch (IOException e){
            }
        }

        // A failed walk discards any printers already collected.
        if(!isOK) {
            mPrinterConfig = null;
        }
        return mPrinterConfig;
    }

    /**
     * Walks printer_config's children and returns true only when it reaches an END_TAG at this
     * level. getPrinterNode returns with the parser on each printer's END_TAG. Other start tags
     * are not descended into, so the first END_TAG seen here is taken as printer_config's end. A
     * printer that yields null is skipped and does not stop the walk.
     */
    private boolean getPrinterConfigNode(XmlPullParser xmlParser){
        boolean ret = false;
        boolean bfinish = false;
        try {
            xmlParser.next();
            int eventType = xmlParser.getEventType();
            while((eventType != XmlPullParser.END_DOCUMENT) && !bfinish){
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParser.getName();
                        if(nodeName.compareTo(NODE_PRINTER) == 0){
                            String name = xmlParser.getAttributeValue(null,ATTRIBUTE_NAME);
                            PrinterConfiguration printerConfig = getPrinterNode(xmlParser, name);
                            if(printerConfig != null) {
                                if(mPrinterConfig == null){
                                    mPrinterConfig = new ArrayList<PrinterConfiguration>();
                                }
                                mPrinterConfig.add(printerConfig);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        bfinish = true;
                        ret = true;
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                // On finishing, the parser stays on the END_TAG so the caller's next() consumes
                // it.
                if(!bfinish) {
                    eventType = xmlParser.next();
                }
            }
        }catch(IOException e){
        }
        catch(XmlPullParserException e){
        }
        return ret;
    }

    /**
     * Builds one PrinterConfiguration from a printer element, or returns null unless the printer's
     * own END_TAG is reached. Direct param children go into config, and each named section is read
     * by getSupportNode into its own map. print_area and Settings are only wrappers, and their
     * children are matched by the same if-chain.
     */
    private PrinterConfiguration getPrinterNode(XmlPullParser xmlParser, String name){
        boolean bfinish = false;
        boolean beprinter = false;
        HashMap<String, ConfigurationData> config			= null;
        HashMap<String, ConfigurationData> printerDefault	= null;
        HashMap<String, ConfigurationData> modelSpec		= null;
        HashMap<String, ConfigurationData> printArea180dpi	= null;
        HashMap<String, ConfigurationData> printArea203dpi	= null;
        HashMap<String, ConfigurationData> support			= null;
        HashMap<String, ConfigurationData> status			= null;
        HashMap<String, ConfigurationData> utility			= null;
        HashMap<String, ConfigurationData> fwUpdate			= null;
        HashMap<String, ConfigurationData> dm				= null;
        HashMap<String, ConfigurationData> deviceTest		= null;
        HashMap<String, ConfigurationData> backup			= null;
        HashMap<String, ConfigurationData> wifiSetupWizard	= null;
        HashMap<String, ConfigurationData> btSetupWizard	= null;
        HashMap<String, ConfigurationData> settings			= null;
        PrinterConfiguration printerConfig = null;
        // Counts open wrappers so their END_TAGs are not taken for the printer's. Example for
        // printer > print_area > dpi_180: print_area raises the count to 1, getSupportNode
        // consumes dpi_180 through its END_TAG, and print_area's END_TAG lowers the count to 0.
        // The next END_TAG, the printer's, then ends the loop.
        int paAreaCount = 0;	// ネストの深さ
        try {
            xmlParser.next();
            int eventType = xmlParser.getEventType();

            while((eventType != XmlPullParser.END_DOCUMENT) && !bfinish){
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParser.getName();
                        if(nodeName.compareTo(ELEMENT_PARAM) == 0){
                            config = getParamElement(xmlParser, config);
                            // Moves from the param START_TAG to its END_TAG so that closing event
                            // is not counted as the printer's end.
                            xmlParser = findEndTag(xmlParser);
                        }
                        else if(nodeName.compareTo(NODE_ModelSpec) == 0) {
                            // Passing the current map lets a repeated section merge into it, with
                            // later duplicate ids overwriting earlier ones.
                            modelSpec = getSupportNode(xmlParser, modelSpec);
                        }
                        else if(nodeName.compareTo(NODE_PRINTER_DEFAULT) == 0) {
                            printerDefault = getSupportNode(xmlParser, printerDefault);
                        }
                        else if(nodeName.compareTo(NODE_PRINT_AREA) == 0) {
                            paAreaCount++;
                        }
                        else if(nodeName.compareTo(NODE_PRINT_AREA_180DPI) == 0) {
                            printArea180dpi = getSupportNode(xmlParser, printArea180dpi);
                        }
                        else if(nodeName.compareTo(NODE_PRINT_AREA_203DPI) == 0) {
                            printArea203dpi = getSupportNode(xmlParser, printArea203dpi);
                        }
                        else if(nodeName.compareTo(NODE_SUPPORT) == 0) {
                            support = getSupportNode(xmlParser, support);
                        }
                        else if(nodeName.compareTo(NODE_STATUS) == 0) {
                            status = getSupportNode(xmlParser, status);
                        }
                        else if(nodeName.compareTo(NODE_UTILITY) == 0) {
                            utility = getSupportNode(xmlParser, utility);
                        }
                        else if(nodeName.compareTo(NODE_DM) == 0) {
                            dm = getSupportNode(xmlParser, dm);
                        }
                        else if(nodeName.compareTo("DeviceTest") == 0) {
                            deviceTest = getSupportNode(xmlParser, deviceTest);
                        }
                        else if(nodeName.compareTo(NODE_FWUPDATE) == 0) {
                            fwUpdate = getSupportNode(xmlParser, fwUpdate);
                        }
                        else if(nodeName.compareTo(NODE_BACKUP) == 0) {
                            backup = getSupportNode(xmlParser, backup);
                        }
                        else if(nodeName.compareTo(NODE_WiFiSetupWizard) == 0) {
                            wifiSetupWizard = getSupportNode(xmlParser, wifiSetupWizard);
                        }
                        else if(nodeName.compareTo(NODE_BTSetupWizard) == 0) {
                            btSetupWizard = getSupportNode(xmlParser, btSetupWizard);
                        }
                        else if(nodeName.compareTo("Settings") == 0) {
                            // Settings is counted like print_area; only its InterfaceSerial child
                            // is read into a map.
                            paAreaCount++;
                        }
                        else if(nodeName.compareTo("InterfaceSerial") == 0) {
                            settings = getSupportNode(xmlParser, settings);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Any END_TAG with no open wrapper ends the printer. Unlisted child start
                        // tags are neither counted nor consumed, so their END_TAG ends it too.
                        if( paAreaCount <= 0 ){
                            bfinish = true;
                            beprinter = true;
                        }
                        else {
                            paAreaCount--;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        break;
                }
                if(!bfinish) {
                    eventType = xmlParser.next();
                }
            }
        }catch(IOException e){
        }
        catch(XmlPullParserException e){
        }
        // Hitting END_DOCUMENT or an exception before the printer's end drops the whole printer.
        if(!beprinter){
            return null;
        }
        {
            printerConfig = new PrinterConfiguration();
            printerConfig.setPrinterName(name);
            printerConfig.setConfig(config);
            printerConfig.setPrinterDefault(printerDefault);
            printerConfig.setModelSpec(modelSpec);
            printerConfig.setPrintArea180dpi(printArea180dpi);
            printerConfig.setPrintArea203dpi(printArea203dpi);
            printerConfig.setSupport(support);
            printerConfig.setStatus(status);
            printerConfig.setUtility(utility);
            printerConfig.setFwUpdate(fwUpdate);
            printerConfig.setDM(dm);
            printerConfig.setDeviceTest(deviceTest);
            printerConfig.setBackup(backup);
            printerConfig.setWiFiSetupWizard(wifiSetupWizard);
            printerConfig.setBTSetupWizard(btSetupWizard);
            // Only the InterfaceSerial section is stored as a settings item, keyed by that element
            // name.
            printerConfig.setSettingsItem("InterfaceSerial", settings);
        }
        return  printerConfig;
    }


    /**
     * Reads the param children of one section element into config, creating the map on the first
     * param. It returns once the section's END_TAG arrives and leaves the parser on that tag. An
     * empty section returns config unchanged, which may be null. If the document ends or parsing
     * fails first, it returns null and the passed-in map is lost as well.
     */
    private HashMap<String, ConfigurationData> getSupportNode(XmlPullParser xmlParser, HashMap<String, ConfigurationData> config){
        boolean ret = false;
        boolean bfinish = false;
        try {
            xmlParser.next();
            int eventType = xmlParser.getEventType();
            while((eventType != XmlPullParser.END_DOCUMENT) && !bfinish){
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlParser.getName();
                        if(nodeName.compareTo(ELEMENT_PARAM) == 0){
                            config = getParamElement(xmlParser, config);
                            xmlParser = findEndTag(xmlParser);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        bfinish = true;
                        ret = true;
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                if(!bfinish) {
                    eventType = xmlParser.next();
                }
            }
        }catch(IOException e){
        }
        catch(XmlPullParserException e){
        }
        if(!ret){
            config = null;
        }
        return config;
    }
    /**
     * Stores one param as an id-to-ConfigurationData entry. A repeated id replaces the earlier
     * entry, and a missing id attribute gives a null key, which HashMap accepts.
     */
    private HashMap<String, ConfigurationData> getParamElement(XmlPullParser xmlParser, HashMap<String, ConfigurationData> config){
        String id = getElementId(xmlParser);
        ConfigurationData value = getElementValue(xmlParser);
        if(config == null){
            config = new HashMap<String, ConfigurationData>();
        }
        config.put(id, value);
        return config;
    }
    private String getElementId(XmlPullParser xmlParser){
        String id = xmlParser.getAttributeValue(null,ATTRIBUTE_ID);
        return id;
    }
    /**
     * Either argument is null when its attribute is absent, since XmlPullParser.getAttributeValue
     * returns null for a missing attribute.
     */
    private ConfigurationData getElementValue(XmlPullParser xmlParser){
        ConfigurationData value = new ConfigurationData();
        value.set(xmlParser.getAttributeValue(null,ATTRIBUTE_VALUE), xmlParser.getAttributeValue(null,ATTRIBUTE_INFO));
        return value;
    }

    /**
     * Advances from the current event to the first END_TAG and returns the same parser positioned
     * there; for a self-closing param this takes one next() call. On END_DOCUMENT or a parse
     * error, it returns the parser wherever it stopped.
     */
    private XmlPullParser findEndTag(XmlPullParser xmlParser){
        try {
            int eventType = xmlParser.getEventType();
            while((eventType != XmlPullParser.END_DOCUMENT)){
                if(XmlPullParser.END_TAG == eventType){
                    return xmlParser;
                }
                else {
                    eventType = xmlParser.next();
                }
            }
        }catch(IOException e){
        }
        catch(XmlPullParserException e){
        }
        return xmlParser;
    }

}
