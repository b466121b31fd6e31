/*
 * Holds static LED frame buffers of three bytes per LED, in green, red, blue order, sized from
 * AppConfig.ledCount. The rotate and reorder methods pick frameC for source 0 or 1 and frameA for
 * any other value, and they replace that field with a new array. The chunk methods cut frameA or
 * frameC into pieces of at most 64 bytes. Because the fields are static and get reassigned, code
 * that holds an earlier array reference keeps seeing the old contents.
 */
package com.lordedex.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class PixelBuffer {
	
	/**
	 * Each buffer holds ledCount * 3 bytes: byte 3*i is LED i's green value, 3*i+1 its red value
	 * and 3*i+2 its blue value.
	 */
	public static byte[] frameA = new byte[AppConfig.ledCount * 3];
	public static byte[] frameB = new byte[AppConfig.ledCount * 3];
	public static byte[] frameC = new byte[AppConfig.ledCount * 3];
	public static byte[] blankFrame = new byte[AppConfig.ledCount * 3];
	/**
	 * Reassigned to every piece the chunk methods copy; each list entry is its own array from
	 * copyOfRange, so a later reassignment does not change entries already returned.
	 */
	public static byte[] chunk = new byte[64];
	public static byte[] scratch = new byte[4];
	/**
	 * Multiplier used by scaleByte; at its default of 0.0, scaling writes zeros.
	 */
	static double brightness;
	
	/**
	 * Fills blankFrame with -128; resetFrames replaces blankFrame with a zeroed array, so the
	 * constructor has to run again after a reset to restore -128.
	 */
	public PixelBuffer() {
		for (int i = 0; i < blankFrame.length; i++) {
			blankFrame[i] = -128; 
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static ArrayList<byte[]> chunkPixels() {
		//Separate a congruent byte array into chunks that IOIO can handle	
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		// The loop copies increments - 1 full 64-byte chunks, and a nonzero remainder adds one
		// short tail. Example: 50 LEDs give 150 bytes, so increments is 3 and remainder is 22,
		// producing ranges 0-64, 64-128 and 128-150. With 128 bytes, increments is 3 and remainder
		// is 0, giving exactly two chunks.
		int increments = ((AppConfig.ledCount * 3) / 64) + 1;
		int remainder = (AppConfig.ledCount * 3) % 64;
		
		chunks.clear();
		
		for (int i = 0; i < increments - 1; i++) {
			chunk = Arrays.copyOfRange(frameA, i * 64, (i + 1) * 64);
			chunks.add(chunk);
		}
		
		if (remainder != 0) {
			chunk = Arrays.copyOfRange(frameA, (increments - 1) * 64, ((increments - 1) * 64) + remainder); 
			chunks.add(chunk);
		}
		
		return chunks;
	}
	
	/**
	 * Splits like chunkPixels, but over size LEDs starting at LED startIndex, so every range
	 * shifts by startIndex * 3. Example: startIndex 10 and size 30 give 90 bytes, copied as 30-94
	 * and 94-120. position and adapters appear only in the log. A range that ends past the array
	 * is zero-padded by copyOfRange; a start beyond the end throws, and the tail copy sits outside
	 * the try.
	 */
	public static ArrayList<byte[]> chunkRange(int startIndex, int size, int position, int adapters) {
		//Separate a congruent byte array into chunks that IOIO can handle
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		int increments = ((size * 3) / 64) + 1;
		int remainder = (size * 3) % 64;
				
		for (int i = 0; i < increments - 1; i++) {
			try {
				chunk = Arrays.copyOfRange(frameA, (i * 64) + (startIndex * 3), ((i + 1) * 64) + (startIndex * 3));
				chunks.add(chunk);
			} catch (Exception e) {
				// The log records the range and adapter details that led to the failed copy, and no
				// chunk is added for it.
				Log.i("HolidayIOIO", "Partial Size: " + size + " position: " + position + " adapterCount: " + adapters);
				Log.i("HolidayIOIO", "Exception ", e);
			}
		}
		
		if (remainder != 0) {
			chunk = Arrays.copyOfRange(frameA, ((increments - 1) * 64)  + (startIndex * 3), (((increments - 1) * 64) + remainder)  + (startIndex * 3)); 
			chunks.add(chunk);
		}
		
		return chunks;
	}
	
	/**
	 * Builds a new array in which LED i's three bytes move to slot
	 * LightGridAdapter.unmapPosition(i), then swaps it into the chosen frame. Every mapped slot
	 * must fall in 0..ledCount-1, and any slot the mapping never returns stays zero.
	 */
	public static void reorderPixels(int source) {
		byte[] orderedPixels = new byte[AppConfig.ledCount * 3];
		byte[] intermediatePixels;
		switch (source) {
		case 0:
			intermediatePixels = frameC;
			break;
		case 1:
			intermediatePixels = frameC;
			break;
		case 2:
			intermediatePixels = frameA;
			break;
		default:
			intermediatePixels = frameA;
		}
		
		for (int i = 0; i < AppConfig.ledCount; i++) {
			int position = LightGridAdapter.unmapPosition(i);
			orderedPixels[position * 3] = intermediatePixels[i * 3];		//green
			orderedPixels[(position * 3) + 1] = intermediatePixels[(i * 3) + 1];	//red
			orderedPixels[(position * 3) + 2] = intermediatePixels[(i * 3) + 2];	//blue
		}
		
		switch (source) {
		case 0:
			frameC = orderedPixels;
			break;
		case 1:
			frameC = orderedPixels;
			break;
		case 2:
			frameA = orderedPixels;
			break;
		default:
			frameA = orderedPixels;
		}
	}
	/**
	 * Rotates the chosen frame left by amount LEDs: bytes from LED amount onward come first,
	 * followed by the first amount LEDs. With 4 LEDs and amount 1, LEDs 0,1,2,3 become 1,2,3,0.
	 * amount must lie between 0 and ledCount, or copyOfRange throws. The preallocated pixels array
	 * is replaced by the result of concatBytes.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void rotatePixels(int amount, int source) {
			byte[] pixels = new byte[AppConfig.ledCount * 3 - 3];
			byte[] first, second, raw;
			switch (source) {
			case 0:
				raw = frameC;
				break;
			case 1:
				raw = frameC;
				break;
			case 2:
				raw = frameA;
				break;
			default:
				raw = frameA;
				break;
			}

			first = Arrays.copyOfRange(raw, amount * 3, AppConfig.ledCount * 3);
			second = Arrays.copyOfRange(raw, 0, amount * 3);
			pixels = concatBytes(first, second);
			switch (source) {
			case 0:
				frameC = pixels;
				break;
			case 1:
				frameC = pixels;
				break;
			case 2:
				frameA = pixels;
				break;
			default:
				frameA = pixels;
			}
	}
	
	/**
	 * Starts a new thread running ClearFrameTask and returns before the clear happens, so callers
	 * cannot assume the frame is blank when this returns.
	 */
	public static void clearFrameAsync(boolean useFrameA,Context context) {
		
		new Thread(new ClearFrameTask(useFrameA)).start();

		}
	
	/**
	 * Reads bytes[i] as an unsigned value from 0 to 255 and writes it times brightness into
	 * frameA[i], whichever array bytes is. Example: -128 reads as 128, and at brightness 0.5 it
	 * stores 64. The cast keeps only the low eight bits of the truncated product.
	 */
	private static void scaleByte(byte[] bytes, int i) {
		int current = bytes[i] & 0xff;
		frameA[i] = (byte)((double)current * brightness);
	}

	/**
	 * The colored branch writes into the array passed in, and each component keeps its low eight
	 * bits, so 255 becomes -1. The all-zero branch only reads pixels and writes frameA, so in that
	 * case the returned array comes back unchanged.
	 */
	public static byte[] fillPixel(int index, LedColorState state, byte[] pixels) {
		if (state.red == 0 && state.green == 0 && state.blue == 0) {
			//An all-zero color scales the existing values into frameA by brightness
			index = index * 3;
			scaleByte(pixels,index++);
			scaleByte(pixels,index++);
			scaleByte(pixels,index++);
		} else {
			index = index * 3;
			pixels[index++] = (byte)state.green;
			pixels[index++] = (byte)state.red;
			pixels[index++] = (byte)state.blue;
				}
		return pixels;
	}
	
	/**
	 * Returns a new array holding first followed by second; neither input is modified.
	 */
	static byte[] concatBytes(byte[] first, byte[] second) {
		   int firstLen = first.length;
		   int secondLen = second.length;
		   byte[] result = new byte[firstLen + secondLen];

		   System.arraycopy(first, 0, result, 0, firstLen);
		   System.arraycopy(second, 0, result, firstLen, secondLen);

		   return result;
		}

	/**
	 * Splits exactly like chunkPixels, but reads from frameC.
	 */
	public static ArrayList<byte[]> chunkBackFrame() {
		//Separate a congruent byte array into chunks that IOIO can handle	
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		int increments = ((AppConfig.ledCount * 3) / 64) + 1;
		int remainder = (AppConfig.ledCount * 3) % 64;
		
		chunks.clear();
		
		for (int i = 0; i < increments - 1; i++) {
			chunk = Arrays.copyOfRange(frameC, i * 64, (i + 1) * 64);
			chunks.add(chunk);
		}
		
		if (remainder != 0) {
			chunk = Arrays.copyOfRange(frameC, (increments - 1) * 64, ((increments - 1) * 64) + remainder); 
			chunks.add(chunk);
		}
		
		return chunks;
	}
	
	/**
	 * Splits like chunkRange, but over frameC, converting startIndex to a byte offset once at the
	 * start; no copy here is wrapped in a try, so an out-of-range start reaches the caller.
	 */
	public static ArrayList<byte[]> chunkRangeBack(int startIndex, int size, int position, int adapters) {
		//Separate a congruent byte array into chunks that IOIO can handle
		ArrayList<byte[]> chunks = new ArrayList<byte[]>();
		int increments = ((size * 3) / 64) + 1;
		int remainder = (size * 3) % 64;
		startIndex = startIndex * 3;
		chunks.clear();
				
		for (int i = 0; i < increments - 1; i++) {
			chunk = Arrays.copyOfRange(frameC, (64 * i) + startIndex, (64 * (i + 1)) + startIndex);
			chunks.add(chunk);
		}
		
		if (remainder != 0) {
			chunk = Arrays.copyOfRange(frameC, ((increments - 1) * 64) + startIndex, (((increments - 1) * 64) + remainder) + startIndex); 
			chunks.add(chunk);
		}
		
		return chunks;
	}
	
	/**
	 * Rotates right by amount LEDs: the last amount LEDs move to the front. With 4 LEDs and amount
	 * 1, 0,1,2,3 becomes 3,0,1,2. amount must lie between 0 and ledCount.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void rotateBackFrame(int amount, int source) {
		byte[] pixels = new byte[AppConfig.ledCount * 3 - 3];
		byte[] first, second, raw;
		switch (source) {
		case 0:
			raw = frameC;
			break;
		case 1:
			raw = frameC;
			break;
		case 2:
			raw = frameA;
			break;
		default:
			raw = frameA;
			break;
		}

		first = Arrays.copyOfRange(raw, (AppConfig.ledCount * 3) - (amount * 3), AppConfig.ledCount * 3);
		second = Arrays.copyOfRange(raw, 0, (AppConfig.ledCount * 3) - (amount * 3));
		pixels = concatBytes(first, second);
		switch (source) {
		case 0:
			frameC = pixels;
			break;
		case 1:
			frameC = pixels;
			break;
		case 2:
			frameA = pixels;
			break;
		default:
			frameA = pixels;
		}
	}

	/**
	 * Replaces all four buffers with new zeroed arrays sized from the current AppConfig.ledCount,
	 * so a changed LED count takes effect; chunk and scratch are left as they are.
	 */
	public static void resetFrames() {
		frameA = new byte[AppConfig.ledCount * 3];
		frameB = new byte[AppConfig.ledCount * 3];
		frameC = new byte[AppConfig.ledCount * 3];
		blankFrame = new byte[AppConfig.ledCount * 3];
	};
	
}
