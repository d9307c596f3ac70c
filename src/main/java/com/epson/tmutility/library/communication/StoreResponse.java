/*
 * Splits a received byte stream into whole responses, typing each by its first byte. store appends
 * bytes to mCurrentData while mResponseType remembers the response in progress, so a response
 * split across calls is finished by a later call. Each finished response is wrapped in a
 * ResponseData and queued in mResponseDataList (types 1, 3, 4, 9) or mStatusDataList (types 2, 5,
 * 6, 7, 8), then the buffer and type are reset. popResponse drains the first list oldest first,
 * and clear drops all state.
 */
package com.epson.tmutility.library.communication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class StoreResponse {
    //--------------------------------------------------------------------------
    // public.
    //--------------------------------------------------------------------------
    // Response type codes:
    //   -1 : no response in progress
    //    0 : XON / XOFF (discarded)
    //    1 : receipt
    //    2 : ASB
    //    3 : block data
    //    4 : status
    //    5 : identifier data
    //    6 : ink status
    //    7 : extension ASB
    //    8 : other four byte status (taken as status until an ASB has been received)
    //    9 : binary receipt
    //  100 : block data too short
    public int store(byte[] data_, int dataLen_) {
        // Kept when dataLen_ is zero; otherwise only the last byte processed decides: SUCCESS if
        // it finished a response, ERR_MORE_RECEIVE_DATA if not.
        int                 ret_code    = StoreResponseResult.SUCCESS_NO_DATA;
        int                 len         = dataLen_;

        if (data_.length == 0) {
            return StoreResponseResult.ERR_PARAMETER;
        }

        // These are locals, so each call restarts from the short header form; the length sits at
        // offset 3 (low byte) and offset 4 (high byte) of a five-byte header.
        int offsetHi = OFFSET_BIN_HEADER_HI;
        int offsetLow = OFFSET_BIN_HEADER_LOW;
        int header_size = RESPONSE_BIN_HEADER_SIZE;
        // Also local: an unrecognized four-byte status stays type 8 only after an ASB finished
        // earlier in this same call, otherwise its first byte is taken as a one-byte status.
        boolean asbReceived = false;
        for (int i = 0; i < len; i++) {
            boolean complete = false;
            byte data = data_[i];

            if (-1 == mResponseType) {
                mResponseType = checkResponseType(data);
                if (8 == mResponseType && asbReceived == false) {
                    mResponseType = 4;
                }
            }

            // Once the total is known, the rest is copied in one block: with 263 expected, 6
            // buffered and 100 bytes left in data_, storeSize = min(100, 257) = 100.
            if ((9 == mResponseType) && (0 != mResponseDataSizeBin)) {
                int storeSize;
                if ((len - i) < (mResponseDataSizeBin - mCurrentData.size())) {
                    storeSize = len - i;
                } else {
                    storeSize = (mResponseDataSizeBin - mCurrentData.size());
                }
                mCurrentData.write(data_, i, storeSize);
                // The loop increment steps past the last stored byte.
                i += storeSize - 1;
            }
            else {
                mCurrentData.write(data);
            }

            switch (mResponseType) {
                case 1:
                case 4:
                    complete = true;
                    break;

                case 2:
                    // asbReceived is set even when checkASB later rejects these bytes.
                    if (ASB_DATA_SIZE != mCurrentData.size()) {
                        complete = false;
                    }
                    else {
                        complete = true;
                        asbReceived = true;
                    }
                    break;

                case 8:
                    if (ASB_DATA_SIZE != mCurrentData.size()) {
                        complete = false;
                    }
                    else {
                        complete = true;
                    }
                    break;

                // The terminating zero is kept as the last byte of the response.
                case 3:
                    if (0 != data) {
                        complete = false;
                    }
                    else {
                        complete = true;
                    }
                    break;


                case 9:
                    // Until the total is known, the header form is checked at exactly five bytes
                    // and the length is read on a later byte. Example: header 'S', x, y, 0x02,
                    // 0x01 gives (0x01 << 8) | 0x02 = 258, plus 5 = 263 bytes; with '&' or '\'' at
                    // index 1 the length moves to offsets 4 and 5 and 6 is added instead.
                    if (0 == mResponseDataSizeBin) {
                        if(mCurrentData.size() == RESPONSE_BIN_HEADER_SIZE){
                            byte[] headerData = mCurrentData.toByteArray();
                            byte checkData = headerData[1];
                            // '&' and '\'' carry one more header byte before the length.
                            if( ((char)checkData == '&') || ((char)checkData == '\'') ){
                                offsetLow += 1;
                                offsetHi += 1;
                                header_size += 1;
                            }
                        }
                        else if (mCurrentData.size() >= header_size) {
                            byte[] binData = mCurrentData.toByteArray();
                            int shift = (((char)binData[1] == '&') || ((char)binData[1] == '\'')) ? 1 : 0;
                            offsetHi = OFFSET_BIN_HEADER_HI + shift;
                            offsetLow = OFFSET_BIN_HEADER_LOW + shift;
                            header_size = RESPONSE_BIN_HEADER_SIZE + shift;
                            // The masks undo sign extension, e.g. a high byte of (byte)0x80
                            // contributes 0x8000 rather than a negative value.
                            mResponseDataSizeBin = ((binData[offsetHi] << 8) & 0xFF00)|binData[offsetLow] & 0x00FF;
                            mResponseDataSizeBin += header_size;
                        }
                        complete = false;
                    }
                    else {
                        if (mCurrentData.size() >= mResponseDataSizeBin) {
                            // Zeroing lets the next binary receipt read its own header.
                            mResponseDataSizeBin = 0;
                            complete = true;
                        }
                        else {
                            complete = false;
                        }
                    }
                    break;

                // XON and XOFF never reach either list.
                case 0:
                    mCurrentData.reset();
                    mResponseType = -1;
                    complete = false;
                    break;

                default:
                    complete = false;
                    break;
            }
            if (complete) {
                ResponseData responseData = new ResponseData();
                if (3 == mResponseType) {
                    mResponseType = checkBlockDataHeader();
                }
                responseData.type(mResponseType);
                responseData.response(mCurrentData.toByteArray());
                switch (mResponseType) {
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                        mResponseDataList.add(responseData);
                        break;

                    case 2:
                        // A rejected ASB is dropped, yet the buffer is still reset and SUCCESS
                        // reported.
                        if(checkASB(responseData.response())){
                            mStatusDataList.add(responseData);
                        }
                        break;

                    case 8:
                        mStatusDataList.add(responseData);
                        break;

                    case 5:
                        mStatusDataList.add(responseData);
                        break;

                    case 6:
                        mStatusDataList.add(responseData);
                        break;

                    case 7:
                        mStatusDataList.add(responseData);
                        break;

                    default:
                        break;
                }
                mCurrentData.reset();
                mResponseType = -1;
                ret_code = StoreResponseResult.SUCCESS;
            }
            else {
                ret_code = StoreResponseResult.ERR_MORE_RECEIVE_DATA;
            }

        }

        return ret_code;
    }

    /**
     * Returns a copy of the oldest queued response and removes it, or null when the queue is
     * empty; status responses are not returned here.
     */
    public byte[] popResponse() {
        byte[] ret_data = null;
        if (0 < mResponseDataList.size()) {
            ret_data = mResponseDataList.get(0).response();
            int dataSize = ret_data.length;
            byte[] ret = new byte[dataSize];
            System.arraycopy(ret_data, 0, ret, 0, dataSize);
            ret_data = ret;
            mResponseDataList.remove(0);
        }
        return ret_data;
    }

    /**
     * Also discards a partly received response, so the next store starts fresh.
     */
    public void clear() {
        mResponseDataList.clear();
        mStatusDataList.clear();
        mCurrentData.reset();
        mResponseType = -1;
        mResponseDataSizeBin = 0;
    }

    //--------------------------------------------------------------------------
    // private.
    //--------------------------------------------------------------------------
    private int checkBlockDataHeader(){
        // Final type of a finished block from its first two bytes: '7' then 'E' gives 5, '5' gives
        // 6, '9' gives 7, others stay 3, and fewer than two bytes gives 100.
        int    type        = 3;
        byte[] responseStr = mCurrentData.toByteArray();

        if (0 == mCurrentData.size() || RESPONSE_BIN_HEADER_INFO_SIZE > mCurrentData.size()) {
            return 100;
        }

        switch (responseStr[0]) {
            case BLOCK_HEADER_IDENTIFIER_DATA_TM:
                if (IDENTIFIER_DATA_TM == responseStr[1]) {
                    type = 5;
                }
                else {
                    type = 3;
                }
                break;
            case BLOCK_HEADER_INK_STATUS:
                type = 6;
                break;

            case BLOCK_HEADER_EXTENSION_ASB:
                type = 7;
                break;

            case BLOCK_HEADER_BINARY_DATA:
            default:
                type = 3;
                break;
        }
        return type;
    }

    private boolean checkASB(byte[] data){
        // An ASB is four bytes whose fixed bits must match.
        if(ASB_DATA_SIZE != data.length) {
            return false;
        }

        // Example: 0x14, 0x00, 0x00, 0x0F passes, as 0x14 & 0x93 = 0x10 and 0x0F & 0x90 = 0; a
        // first byte of 0x16 fails, giving 0x12.
        if((0x10 != (data[0] & 0x93)) || (0 != (data[1] & 0x90)) || (0 != (data[2] & 0x90)) || (0 != (data[3] & 0x90)) ){
            return false;
        }

        return true;
    }

    /**
     * Test order matters: XON 0x11, XOFF 0x13 and 'S' 0x53 all give 0x11 under mask 0x91, so they
     * must be caught before the block test.
     */
    private int checkResponseType (byte data) {
        if ((HEADER_ID_XON == data) || (HEADER_ID_XOFF == data)) {
            return 0;
        }
        if (BLOCK_HEADER_BINARY_DATA == data) {
            return 9;
        }
        if ((data & 0x93) == 0x12) {
            return 1;
        }
        if ((data & 0x93) == 0x10) {
            return 2;
        }
        if ((data & 0x91) == 0x11) {
            return 3;
        }
        // For example 0x0C lands here as a one-byte status, while 0x80 fails every test and yields
        // 8.
        if ((data & 0x90) == 0x00) {
            return 4;
        }

        return 8;
    }


    private static final int OFFSET_BIN_HEADER_HI   = 4;
    private static final int OFFSET_BIN_HEADER_LOW  = 3;
    private static final int RESPONSE_BIN_HEADER_SIZE  = 5;

    private static final int BLOCK_HEADER_IDENTIFIER_DATA_TM    = '7';
    private static final int BLOCK_HEADER_INK_STATUS = '5';
    private static final int BLOCK_HEADER_EXTENSION_ASB = '9';
    private static final int BLOCK_HEADER_BINARY_DATA = 'S';

    private static final int IDENTIFIER_DATA_TM = 'E';

    private static final int ASB_DATA_SIZE = 4;

    private static final int HEADER_ID_XON      = 0x11;
    private static final int HEADER_ID_XOFF     = 0x13;

    private static final int RESPONSE_BIN_HEADER_INFO_SIZE = 2;

    /**
     * Type of the response being assembled, or -1 between responses; it survives across store
     * calls.
     */
    private int             mResponseType       = -1;
    private final ArrayList<ResponseData> mResponseDataList  = new ArrayList<>();
    private final ArrayList<ResponseData> mStatusDataList    = new ArrayList<>();
    private final ByteArrayOutputStream             mCurrentData        = new ByteArrayOutputStream();
    /**
     * Expected total of the binary receipt in progress, header included, or 0 while still unknown.
     */
    private int             mResponseDataSizeBin = 0;
}
