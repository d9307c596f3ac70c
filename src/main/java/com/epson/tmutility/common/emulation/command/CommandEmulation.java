/*
 * Emulates a printer connection by answering commands from a JSON table instead of a real device.
 * initialize, which open also calls, finds CommandEmulation.json through EmulationFiler for the
 * printer name, or for the saved printer name when that is empty, and loads it into mJsonData.
 * write splits the outgoing bytes with CommandParser and hands DLE, FS and GS commands to a new
 * commander each time. Each reply the commander builds is queued, while CAN and ACK act on the
 * head of the queue. read serves the head entry and removes it once it reports it can be deleted,
 * so replies come back in the order their commands were written.
 */
package com.epson.tmutility.common.emulation.command;

import android.content.Context;
import android.net.Uri;

import com.epson.tmutility.common.emulation.EmulationFiler;
import com.epson.tmutility.common.utility.FileUtility;
import com.epson.tmutility.datastore.application.AppPrefs;
import com.epson.tmutility.datastore.printersettings.common.JSONData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import timber.log.Timber;

public class CommandEmulation {
	private final String mPrinterName;
	/**
	 * Built in initialize and passed on to GSCommander; it is null until initialize has run.
	 */
	private EmulationFiler mEmulationFiler;
	private final JSONData mJsonData = new JSONData();
	/**
	 * FIFO of pending replies; index 0 is the entry that read, CAN and ACK all work on.
	 */
	private final ArrayList<ReceiveDataInfo> mReceiveDataList = new ArrayList<>();

	public CommandEmulation(String printerName) {
		mPrinterName = printerName;
	}

	public boolean initialize(final Context context, final int targetInterface) {
		boolean isInit = false;

		// mPrinterName is never overwritten, so an empty name is looked up again from the stored
		// printer info on every call.
		String printerName = mPrinterName;
		if (mPrinterName.isEmpty()) {
			printerName = AppPrefs
					.loadPrinterInfo(context.getApplicationContext())
					.getPrinterName();
		}

		mEmulationFiler =
				new EmulationFiler(context, printerName, targetInterface);
		final File commandEmulationFile =
				mEmulationFiler.getFile("CommandEmulation.json");
		// A missing file returns false without touching mJsonData, so a table loaded by an earlier
		// call stays in use.
		if (null == commandEmulationFile) {
			Timber.tag("initialize").d("File not found..");
			return false;
		}

		final Uri commandEmulationFileUri = Uri.fromFile(commandEmulationFile);
		final byte[] fileData =
				FileUtility.getContents(commandEmulationFileUri, context);
		if (null != fileData) {
			// Any exception while decoding or parsing skips the setJSONObj and isInit assignments,
			// so the method returns false and keeps the previous table.
			try {
				final ByteArrayOutputStream byteArrayOutputStream =
						new ByteArrayOutputStream();
				byteArrayOutputStream.write(fileData);
				JSONObject jsonObject = new JSONObject(
						byteArrayOutputStream.toString());
				mJsonData.setJSONObj(jsonObject);
				isInit = true;
			} catch (Exception e) {
			}
		}
		return isInit;
	}

	public void open(final int targetInterface, final String id,
	                 final String address, final Context context) {

		// The success flag from initialize is dropped here, so a failed load only shows later as
		// write returning 0.
		initialize(context, targetInterface);
	}

	public void close() {
		// Only pending replies are dropped; the loaded JSON table and filer stay for the next open
		// or write.
		mReceiveDataList.clear();
	}

	/**
	 * Returns 0 while no JSON object is loaded and nothing is parsed or queued; otherwise it
	 * returns inputData.length, whatever offset and sendSize are.
	 */
	public int write(final byte[] inputData, final int offset,
	                 final int sendSize, final int timeOut) {
		int ret;
		if (null == mJsonData.getJSONObj()) {
			return 0;
		}

		final ArrayList<CommandParser> commandParsers =
				parseCommand(inputData, offset, sendSize);
		for (final CommandParser commandParser : commandParsers) {
			ReceiveDataInfo receiveDataInfo = null;

			// A commander that has no reply for the command leaves receiveDataInfo null, so
			// nothing is queued for it.
			switch (commandParser.id()) {
				case 0x10: {
					// DLE
					final DLECommander dleCommander =
							new DLECommander(mJsonData);
					dleCommander.createReceiveData(commandParser);
					receiveDataInfo = dleCommander.getReceiveData();
					break;
				}
				case 0x1C: {
					// FS
					final FSCommander fsCommander = new FSCommander(mJsonData);
					fsCommander.createReceiveData(commandParser);
					receiveDataInfo = fsCommander.getReceiveData();
					break;
				}
				case 0x1D: {
					// GS
					final GSCommander gsCommander = new GSCommander(mJsonData);
					gsCommander.setEmulationFiler(mEmulationFiler);
					gsCommander.createReceiveData(commandParser);
					receiveDataInfo = gsCommander.getReceiveData();
					break;
				}
				case 0x18: {
					// CAN: drop the pending transaction
					if (0 != mReceiveDataList.size()) {
						// CAN removes the head only when it carries a transaction type; plain
						// status replies stay queued.
						if (ReceiveDataInfo.kTransactionTypeNone !=
								mReceiveDataList.get(0).transactionType()) {
							mReceiveDataList.remove(0);
						}
					}
					break;
				}
				case 0x06: {
					// ACK
					if (0 != mReceiveDataList.size()) {
						// ACK is passed to the head entry only, and what it changes is decided
						// inside ReceiveDataInfo.
						mReceiveDataList.get(0).ack();
					}
					break;
				}
				default:
					break;
			}

			if (null != receiveDataInfo) {
				mReceiveDataList.add(receiveDataInfo);
			}
		}

		ret = inputData.length;
		return ret;
	}

	/**
	 * Returns 0 when the queue is empty or the head yields null. Otherwise it copies at most
	 * recvSize bytes into readBuffer at offset: a 12-byte chunk with recvSize 8 copies the first 8
	 * and returns 8.
	 */
	public int read(final byte[] readBuffer, final int offset,
	                final int recvSize, final int timeOut) {
		int ret = 0;
		if (0 != mReceiveDataList.size()) {
			final ReceiveDataInfo receiveDataInfo = mReceiveDataList.get(0);
			final byte[] outputData = receiveDataInfo.get(recvSize);

			if (null != outputData) {
				ret = Math.min(outputData.length, recvSize);
				System.arraycopy(outputData, 0, readBuffer,
						offset, ret);

				// An entry that is not yet deletable stays at the head, so later reads keep
				// draining it before any later reply.
				if (receiveDataInfo.isCanBeDeleted()) {
					mReceiveDataList.remove(0);
				}
			}
		}
		return ret;
	}

	/**
	 * Copies the sendSize window starting at offset, then calls parse from each returned index
	 * until it gives -1. For the window [0x06, 0x18], ACK ends at 1, CAN ends at 2, and parse at 2
	 * returns -1, giving two parsers.
	 */
	private ArrayList<CommandParser> parseCommand(final byte[] inputData,
	                                              final int offset,
	                                              final int sendSize) {
		final byte[] inDat = new byte[sendSize];
		System.arraycopy(inputData, offset,
				inDat, 0, sendSize);
		int idx = 0;
		final ArrayList<CommandParser> commandParsers = new ArrayList<>();
		do {
			final CommandParser commandParser = new CommandParser();
			idx = commandParser.parse(inDat, idx);
			if (-1 != idx) {
				commandParsers.add(commandParser);
			}
		} while (-1 != idx);

		return commandParsers;
	}
}
