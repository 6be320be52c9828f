/*
 * Turns each added bitmap into one GIF image on the stream given to start. Per frame, pixels flow
 * through palette (exact colours or medianCut), then indices maps every pixel to its nearest
 * palette entry, then compress LZW-codes those indices. compress passes each code to writeCode,
 * which hands whole bytes to writeByte; the bits, bitCount, blockLength and block fields carry
 * that packing state within a frame. The public methods turn an IOException into a false result,
 * and addFrame and finish also return false while no stream is held.
 */
package com.evnonex.rainonphoto;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes an animated GIF89a: start(out), then addFrame(bitmap) for each frame in order, then
 * finish(). The first frame sets the size and the animation loops forever. Each frame gets its own
 * palette of at most 256 colours (its exact colours when it has that few, else a median cut) and
 * is LZW-compressed.
 */
public class GifEncoder {
	// Hundredths of a second each frame stays on screen.
	private static final int DELAY = 10;

	/**
	 * Null before start and after finish; addFrame and finish return false while it is null.
	 */
	private OutputStream out;
	private int width, height;
	private boolean firstFrame;

	/**
	 * Shared by writeCode and writeByte: bits holds bitCount pending bits, least significant
	 * first, and blockLength counts bytes waiting in block; compress zeroes all three at its end
	 * so each frame starts empty.
	 */
	private int bits, bitCount, blockLength;
	/**
	 * A GIF data sub-block holds at most 255 bytes.
	 */
	private final byte[] block = new byte[255];

	public boolean start(OutputStream os) {
		out = os;
		firstFrame = true;
		try {
			// Only the signature goes out here; the screen descriptor needs the first frame's
			// size, so addFrame writes it.
			out.write("GIF89a".getBytes("US-ASCII"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean addFrame(Bitmap frame) {
		if (out == null || frame == null) {
			return false;
		}
		try {
			if (firstFrame) {
				width = frame.getWidth();
				height = frame.getHeight();
				// Logical screen descriptor without a global colour table.
				writeShort(width);
				writeShort(height);
				// Packed flags 0 (no global colour table), background index 0, aspect ratio 0.
				out.write(new byte[] { 0, 0, 0 });
				// NETSCAPE2.0 application extension: loop count 0, for ever.
				out.write(new byte[] { 0x21, (byte) 0xff, 11 });
				out.write("NETSCAPE2.0".getBytes("US-ASCII"));
				// Sub-block of 3 bytes: id 1, loop count 0 as a little-endian short, then the
				// block terminator.
				out.write(new byte[] { 3, 1, 0, 0, 0 });
				firstFrame = false;
			} else if (frame.getWidth() != width || frame.getHeight() != height) {
				frame = Bitmap.createScaledBitmap(frame, width, height, true);
			}
			int[] pixels = new int[width * height];
			// Stride equals width, so pixel (x, y) lands at y * width + x.
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			int[] palette = palette(pixels);

			// Graphic control extension with the frame delay, then the image descriptor with a
			// local colour table of 256 entries.
			out.write(new byte[] { 0x21, (byte) 0xf9, 4, 0 });
			writeShort(DELAY);
			// Transparent index 0 with its flag clear, block terminator, then the image separator;
			// the descriptor places the image at 0,0.
			out.write(new byte[] { 0, 0, 0x2c });
			writeShort(0);
			writeShort(0);
			writeShort(width);
			writeShort(height);
			// 0x80 sets the local-table flag and the low bits 7 give 2^(7+1) = 256 entries, which
			// is why the loop below always writes 256.
			out.write(0x87);
			for (int i = 0; i < 256; i++) {
				// Padding entries are black; no pixel maps to them because indices only searches
				// palette.length entries.
				int c = i < palette.length ? palette[i] : 0;
				out.write(new byte[] { (byte) (c >> 16), (byte) (c >> 8), (byte) c });
			}
			compress(indices(pixels, palette));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean finish() {
		if (out == null) {
			return false;
		}
		try {
			out.write(0x3b);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs even when the write fails, so a second finish returns false.
			out = null;
		}
	}

	private void writeShort(int value) throws IOException {
		// Little-endian: 400 is written as 0x90, 0x01.
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	private static int[] palette(int[] pixels) {
		Set<Integer> exact = new HashSet<Integer>();
		for (int p : pixels) {
			// Alpha is dropped; the scan stops at the 257th distinct colour and hands the whole
			// frame to medianCut.
			if (exact.add(p & 0xffffff) && exact.size() > 256) {
				return medianCut(pixels);
			}
		}
		int[] palette = new int[exact.size()];
		int i = 0;
		for (int c : exact) {
			palette[i++] = c;
		}
		return palette;
	}

	/** Splits the colours, at 5 bits a channel, into at most 256 boxes and averages each box. */
	private static int[] medianCut(int[] pixels) {
		int[] count = new int[1 << 15];
		for (int p : pixels) {
			// Keeps the top 5 bits of each channel as r<<10 | g<<5 | b: 0xC81E1E gives 25<<10 |
			// 3<<5 | 3 = 25699.
			count[((p >> 9) & 0x7c00) | ((p >> 6) & 0x3e0) | ((p >> 3) & 0x1f)]++;
		}
		int n = 0;
		int[] all = new int[count.length];
		for (int k = 0; k < count.length; k++) {
			if (count[k] > 0) {
				all[n++] = k;
			}
		}
		List<int[]> boxes = new ArrayList<int[]>();
		boxes.add(Arrays.copyOf(all, n));
		while (boxes.size() < 256) {
			int best = -1, bestRange = 0, shift = 0;
			for (int b = 0; b < boxes.size(); b++) {
				for (int s = 0; s <= 10; s += 5) {
					int lo = 31, hi = 0;
					for (int k : boxes.get(b)) {
						lo = Math.min(lo, (k >> s) & 31);
						hi = Math.max(hi, (k >> s) & 31);
					}
					// Strictly greater, so ties keep the earlier box and channel, and a box
					// holding one key is never picked; when every box is a single key, best stays
					// -1 and fewer than 256 entries result.
					if (hi - lo > bestRange) {
						bestRange = hi - lo;
						best = b;
						shift = s;
					}
				}
			}
			if (best < 0) {
				break;
			}
			int[] box = boxes.remove(best);
			int total = 0;
			for (int i = 0; i < box.length; i++) {
				total += count[box[i]];
				// Tags each key with its 5-bit value on the split channel above bit 15, so the
				// sort orders by that channel first.
				box[i] |= ((box[i] >> shift) & 31) << 15;
			}
			Arrays.sort(box);
			int half = 0, split = 1;
			for (int i = 0; i < box.length; i++) {
				box[i] &= 0x7fff;
				half += count[box[i]];
				// The lower half ends just after the key where the running weight reaches half:
				// weights 1,1,1,1 give split 2, weights 5,1,1 give split 1.
				if (half * 2 < total) {
					split = i + 2;
				}
			}
			// The chosen box has range above 0, so at least two keys; the initial 1 and this clamp
			// keep both halves non-empty.
			split = Math.min(split, box.length - 1);
			boxes.add(Arrays.copyOfRange(box, 0, split));
			boxes.add(Arrays.copyOfRange(box, split, box.length));
		}
		int[] palette = new int[boxes.size()];
		for (int b = 0; b < palette.length; b++) {
			long r = 0, g = 0, bl = 0, weight = 0;
			for (int k : boxes.get(b)) {
				// (v << 3) | 4 puts a 5-bit level at the middle of its 8 values (25 becomes 204);
				// weight is never 0 since every key in a box has a count.
				r += (long) count[k] * (((k >> 10) << 3) | 4);
				g += (long) count[k] * ((((k >> 5) & 31) << 3) | 4);
				bl += (long) count[k] * (((k & 31) << 3) | 4);
				weight += count[k];
			}
			palette[b] = (int) (r / weight) << 16 | (int) (g / weight) << 8 | (int) (bl / weight);
		}
		return palette;
	}

	private static byte[] indices(int[] pixels, int[] palette) {
		byte[] indices = new byte[pixels.length];
		Map<Integer, Integer> nearest = new HashMap<Integer, Integer>();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i] & 0xffffff;
			Integer index = nearest.get(c);
			if (index == null) {
				int best = 0, bestDistance = Integer.MAX_VALUE;
				for (int j = 0; j < palette.length; j++) {
					int dr = (c >> 16) - (palette[j] >> 16);
					int dg = ((c >> 8) & 0xff) - ((palette[j] >> 8) & 0xff);
					int db = (c & 0xff) - (palette[j] & 0xff);
					// At most 3 * 255² = 195075, within int; ties keep the lower index.
					int distance = dr * dr + dg * dg + db * db;
					if (distance < bestDistance) {
						bestDistance = distance;
						best = j;
					}
				}
				index = best;
				nearest.put(c, index);
			}
			// Indices above 127 become negative bytes; compress reads them back with & 0xff.
			indices[i] = (byte) (int) index;
		}
		return indices;
	}

	/** GIF LZW with 8-bit symbols, codes of 9 to 12 bits, written in 255-byte sub-blocks. */
	private void compress(byte[] indices) throws IOException {
		// Codes 0 to 255 are the indices themselves, so new table entries start at 258.
		final int clear = 256, end = 257;
		// Minimum code size, written ahead of the sub-blocks rather than through writeByte.
		out.write(8);
		Map<Integer, Integer> table = new HashMap<Integer, Integer>();
		int codeSize = 9, next = end + 1;
		writeCode(clear, codeSize);
		// indices must hold at least one entry; prefix is the code of the longest string matched
		// so far.
		int prefix = indices[0] & 0xff;
		for (int i = 1; i < indices.length; i++) {
			int symbol = indices[i] & 0xff;
			// The prefix code stays below 4096, so shifting it above the 8-bit symbol gives one
			// distinct int per pair.
			Integer code = table.get(prefix << 8 | symbol);
			if (code != null) {
				prefix = code;
				continue;
			}
			writeCode(prefix, codeSize);
			if (next < 4096) {
				table.put(prefix << 8 | symbol, next++);
				// Assigning code 512 makes next 513, so later codes take 10 bits; 12 bits is the
				// ceiling.
				if (next > (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			} else {
				// At 4096 codes the table is full: a clear code goes out at the current width, the
				// table restarts at 9 bits, and the unmatched pair is not added.
				writeCode(clear, codeSize);
				table.clear();
				codeSize = 9;
				next = end + 1;
			}
			prefix = symbol;
		}
		writeCode(prefix, codeSize);
		writeCode(end, codeSize);
		if (bitCount > 0) {
			writeByte(bits);
		}
		bits = 0;
		bitCount = 0;
		if (blockLength > 0) {
			out.write(blockLength);
			out.write(block, 0, blockLength);
			blockLength = 0;
		}
		out.write(0);
	}

	private void writeCode(int code, int size) throws IOException {
		// bitCount is below 8 on entry and size at most 12, so at most 19 bits are pending; clear
		// (256) at 9 bits from empty emits byte 0x00 and leaves bits 1, bitCount 1.
		bits |= code << bitCount;
		bitCount += size;
		while (bitCount >= 8) {
			writeByte(bits);
			bits >>>= 8;
			bitCount -= 8;
		}
	}

	private void writeByte(int b) throws IOException {
		block[blockLength++] = (byte) b;
		if (blockLength == block.length) {
			out.write(blockLength);
			out.write(block);
			blockLength = 0;
		}
	}
}
