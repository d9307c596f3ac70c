package com.epson.tmutility.firmwareupdate.common;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The RccStream class defined for reading from the firmware file binaries to
 * transmit to printer, adopting read-by-read method instead of to time downloads
 * into the memory.
 */
public class RccStream {
    /** cmd */
    private static byte[] COMMAND_ENTER_LANGUAGE_RCC = {
            0x1B, 0x01, 0x40, 0x45, 0x4A, 0x4C, 0x20, 0x45, 0x4E, 0x54, 0x45, 0x52,
            0x20, 0x4C, 0x41, 0x4E, 0x47, 0x55, 0x41, 0x47, 0x45, 0x20, 0x3D, 0x20,
            0x52, 0x43, 0x43, 0x0D, 0x0A };

    /** end of rcc */
    public static final int END_OF_RCC = -1;

    /** id length */
    public static final int ID_LENGTH = 5;

    /** start address of id */
    public static final int ID_ADDRESS = 2;

    /** address length */
    public static final int ADDRESS_LENGTH = 8;

    /** address start address */
    public static final int ADDRESS_ADDRESS = 10;

    /** length field length */
    public static final int LENGTH_LENGTH = 8;

    /** start address of length */
    public static final int LENGTH_ADDRESS = 19;

    /** crc32 bytes length */
    public static final int CRC32_LENGTH = 8;

    /** start address of crc32*/
    public static final int CRC32_ADDRESS = 28;

    /** header byte length */
    public static final int HEADER_LENGTH = 37;

    /** input stream */
    private InputStream  m_inputStream = null;

    /** remaining count of data */
    private int          m_binaryRemain = 0;

    /** byte array for header */
    private byte[] m_rccHeader = new byte[HEADER_LENGTH];

    /** remaining count of header */
    private int          m_headerOutputRemain = 0;

    /**
     * @param inputStream InputStream
     * @throws IOException file I/O error
     */
    public RccStream(InputStream inputStream) throws IOException {
        // Throws IOException when the start marker is absent or the first header is malformed. The
        // stream is positioned on the first payload byte afterwards.
        m_inputStream = new BufferedInputStream(inputStream);

        // First, find out enter rcc.
        if (!findFirstRccHeader())
            throw new IOException();

        // After confirming that the firmware file contains the enter rcc, obtain the first header block.
        if (!readHeader())
            throw new IOException();
    }

    /**
     * Search for the enter rcc string.
     * @return Flag of whether or not enter rcc is found.
     */
    private boolean findFirstRccHeader() {
        int findCnt = 0;

        // Matches the marker byte by byte. A mismatch restarts the match from its first byte.
        while(findCnt < COMMAND_ENTER_LANGUAGE_RCC.length) {

            try {
                int c = m_inputStream.read();
                // END_OF_RCC equals the -1 that InputStream.read() returns at end of stream.
                if (c == END_OF_RCC) {
                    return false;
                }
                byte b = (byte) (c & 0xFF);

                if (b == COMMAND_ENTER_LANGUAGE_RCC[findCnt]) {
                    findCnt++;
                } else {
                    findCnt = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } // try
        } // while
        return true;
    }

    /**
     * Load the RCC header.
     * @return Flag of whether or not header is loaded correctly.
     */
    private boolean readHeader() {
        int inputPos = 0;

        try {
            // Loops because read() may return fewer bytes than asked. End of stream mid-header
            // counts as failure.
            while (inputPos < HEADER_LENGTH) {
                int cnt = m_inputStream.read(m_rccHeader, inputPos, HEADER_LENGTH - inputPos);
                if (cnt == END_OF_RCC) {
                    return false;
                }
                inputPos += cnt;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Confirm that the data loaded as the header is complete.
        if (m_rccHeader[0] != 0x1B)
            return false;
        if (m_rccHeader[0+1] != 0x1D)
            return false;
        if (m_rccHeader[ID_ADDRESS+ID_LENGTH] != ';')
            return false;
        if (m_rccHeader[LENGTH_ADDRESS-1] != ';')
            return false;
        if (m_rccHeader[CRC32_ADDRESS-1] != ';')
            return false;
        if (m_rccHeader[HEADER_LENGTH-1] != '}')
            return false;

        m_headerOutputRemain = HEADER_LENGTH;      // After reading the header, output it for read(), called later.
        try {
            // The 8-digit hex string is converted to a decimal number, and the data length size is known.
            m_binaryRemain = Integer.parseInt(new String(Arrays.copyOfRange(m_rccHeader, LENGTH_ADDRESS, LENGTH_ADDRESS + LENGTH_LENGTH)), 16);
        } catch(NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * @return true If the next header can be obtained.
     */
    public boolean next() {
        // Discards any payload the caller did not read. skip() may skip less than asked, hence the
        // loop.
        if (m_binaryRemain > 0) {       // When binaries exist, all the way to the end.
            try {
                while (m_binaryRemain > 0) {
                    long skipped = m_inputStream.skip(m_binaryRemain);
                    if (skipped <= 0) {
                        if (m_inputStream.read() == END_OF_RCC) {
                            return false;
                        }
                        skipped = 1;
                    }
                    m_binaryRemain -= skipped;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
         }

        // Returns false at end of file or when the next header is malformed.
        return readHeader();   // Load the next header.
    }

    /**
     * @param buf Byte array to store the data.
     * @param offset Offset start position in the byte array.
     * @param length Amount of data to be read.
     * @return actual data read amount.
     * @throws IOException file I/O error
     */
    public int read(byte[] buf, int offset, int length) throws IOException {
        // If the header has already been loaded, the data of the ByteArray for the
        // header is transmitted and the process returns.
        if (m_headerOutputRemain > 0) {
            // The header is handed out before any payload, capped at the caller's length.
            if (length >= m_headerOutputRemain) {
                length = m_headerOutputRemain;
            }
            // The offset in the buffer is within the range set and the output process is completed.
            System.arraycopy(m_rccHeader, HEADER_LENGTH - m_headerOutputRemain, buf, offset, length);
            m_headerOutputRemain -= length;
            return length;
        }

        // If all data ends, return END_OF_RCC.
        if (m_binaryRemain <= 0) {
            return END_OF_RCC;
        }

        // Output only the size of the remaining data.
        int cnt = m_inputStream.read(buf, offset, m_binaryRemain < length ? m_binaryRemain : length);
        if (cnt == END_OF_RCC) {
            return END_OF_RCC;
        }

        m_binaryRemain -= cnt;

        return cnt;
    }
}
