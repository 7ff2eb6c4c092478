/*
 * Stand-ins for libgdx 0.9.9's native code, whose libraries exist for x86 only: Robolectric shadows
 * (listed in robolectric.properties) that do the same work in Java, so the game runs on Arm and x86
 * alike. Pixmaps are decoded with javax.imageio and always held as RGBA8888.
 */
package gdxhost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class GdxNatives {

	@Implements(className = "com.badlogic.gdx.utils.GdxNativesLoader", isInAndroidSdk = false)
	public static class ShadowNativesLoader {
		@Implementation
		public static void load() {
		}
	}

	@Implements(className = "com.badlogic.gdx.utils.BufferUtils", isInAndroidSdk = false)
	public static class ShadowBufferUtils {
		@Implementation
		protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
			return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
		}

		@Implementation
		protected static void freeMemory(ByteBuffer buffer) {
		}

		@Implementation
		protected static long getBufferAddress(Buffer buffer) {
			return System.identityHashCode(buffer);
		}

		@Implementation
		public static void clear(ByteBuffer buffer, int numBytes) {
			for (int i = 0; i < numBytes; i++) {
				buffer.put(i, (byte) 0);
			}
		}

		@Implementation
		protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
			copyJni(src, offset << 2, dst, 0, numFloats << 2);
		}

		@Implementation
		protected static void copyJni(byte[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			write(ByteBuffer.wrap(src, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(char[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 2);
			bytes.asCharBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(short[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 2);
			bytes.asShortBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(int[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 4);
			bytes.asIntBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(long[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 8);
			bytes.asLongBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 4);
			bytes.asFloatBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(double[] src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(src.length * 8);
			bytes.asDoubleBuffer().put(src);
			write(slice(bytes, srcOffset, numBytes), dst, dstOffset);
		}

		@Implementation
		protected static void copyJni(Buffer src, int srcOffset, Buffer dst, int dstOffset, int numBytes) {
			ByteBuffer bytes = bytes(numBytes);
			read(src, srcOffset, bytes);
			write(bytes, dst, dstOffset);
		}

		private static ByteBuffer bytes(int n) {
			return ByteBuffer.allocate(n).order(ByteOrder.nativeOrder());
		}

		private static ByteBuffer slice(ByteBuffer bytes, int offset, int length) {
			ByteBuffer copy = bytes.duplicate().order(ByteOrder.nativeOrder());
			copy.position(offset);
			copy.limit(offset + length);
			return copy.slice().order(ByteOrder.nativeOrder());
		}

		/** The whole buffer, whatever its position and limit: native code writes by address. */
		private static Buffer all(Buffer buffer) {
			Buffer whole = buffer instanceof ByteBuffer ? ((ByteBuffer) buffer).duplicate().order(((ByteBuffer) buffer).order())
					: buffer instanceof FloatBuffer ? ((FloatBuffer) buffer).duplicate()
					: buffer instanceof ShortBuffer ? ((ShortBuffer) buffer).duplicate()
					: buffer instanceof CharBuffer ? ((CharBuffer) buffer).duplicate()
					: buffer instanceof IntBuffer ? ((IntBuffer) buffer).duplicate()
					: buffer instanceof LongBuffer ? ((LongBuffer) buffer).duplicate() : ((DoubleBuffer) buffer).duplicate();
			whole.clear();
			return whole;
		}

		/** Writes all of src into dst, dstOffset bytes from dst's start. */
		private static void write(ByteBuffer src, Buffer dst, int dstOffset) {
			src = src.slice().order(ByteOrder.nativeOrder());
			int n = src.remaining();
			Buffer whole = all(dst);
			if (dst instanceof ByteBuffer) {
				for (int i = 0; i < n; i++) ((ByteBuffer) whole).put(dstOffset + i, src.get(i));
			} else if (dst instanceof FloatBuffer) {
				for (int i = 0; i < n / 4; i++) ((FloatBuffer) whole).put(dstOffset / 4 + i, src.getFloat(i * 4));
			} else if (dst instanceof ShortBuffer) {
				for (int i = 0; i < n / 2; i++) ((ShortBuffer) whole).put(dstOffset / 2 + i, src.getShort(i * 2));
			} else if (dst instanceof CharBuffer) {
				for (int i = 0; i < n / 2; i++) ((CharBuffer) whole).put(dstOffset / 2 + i, src.getChar(i * 2));
			} else if (dst instanceof IntBuffer) {
				for (int i = 0; i < n / 4; i++) ((IntBuffer) whole).put(dstOffset / 4 + i, src.getInt(i * 4));
			} else if (dst instanceof LongBuffer) {
				for (int i = 0; i < n / 8; i++) ((LongBuffer) whole).put(dstOffset / 8 + i, src.getLong(i * 8));
			} else if (dst instanceof DoubleBuffer) {
				for (int i = 0; i < n / 8; i++) ((DoubleBuffer) whole).put(dstOffset / 8 + i, src.getDouble(i * 8));
			}
		}

		/** Reads bytes.capacity() bytes of src, srcOffset bytes from src's start. */
		private static void read(Buffer src, int srcOffset, ByteBuffer bytes) {
			int n = bytes.capacity();
			Buffer whole = all(src);
			if (src instanceof ByteBuffer) {
				for (int i = 0; i < n; i++) bytes.put(i, ((ByteBuffer) whole).get(srcOffset + i));
			} else if (src instanceof FloatBuffer) {
				for (int i = 0; i < n / 4; i++) bytes.putFloat(i * 4, ((FloatBuffer) whole).get(srcOffset / 4 + i));
			} else if (src instanceof ShortBuffer) {
				for (int i = 0; i < n / 2; i++) bytes.putShort(i * 2, ((ShortBuffer) whole).get(srcOffset / 2 + i));
			} else if (src instanceof IntBuffer) {
				for (int i = 0; i < n / 4; i++) bytes.putInt(i * 4, ((IntBuffer) whole).get(srcOffset / 4 + i));
			}
		}
	}

	@Implements(className = "com.badlogic.gdx.math.Matrix4", isInAndroidSdk = false)
	public static class ShadowMatrix4 {
		/** mata = mata * matb, both column-major 4x4. */
		@Implementation
		public static void mul(float[] mata, float[] matb) {
			float[] r = new float[16];
			for (int col = 0; col < 4; col++) {
				for (int row = 0; row < 4; row++) {
					float sum = 0;
					for (int k = 0; k < 4; k++) sum += mata[k * 4 + row] * matb[col * 4 + k];
					r[col * 4 + row] = sum;
				}
			}
			System.arraycopy(r, 0, mata, 0, 16);
		}

		@Implementation
		public static void mulVec(float[] mat, float[] vec) {
			transform(mat, vec, 0, 1, false);
		}

		@Implementation
		public static void prj(float[] mat, float[] vec) {
			transform(mat, vec, 0, 1, true);
		}

		@Implementation
		public static void rot(float[] mat, float[] vec) {
			transform(mat, vec, 0, 0, false);
		}

		private static void transform(float[] m, float[] v, int o, float w, boolean project) {
			float x = v[o], y = v[o + 1], z = v[o + 2];
			float rw = project ? 1f / (x * m[3] + y * m[7] + z * m[11] + m[15]) : 1f;
			v[o] = (x * m[0] + y * m[4] + z * m[8] + w * m[12]) * rw;
			v[o + 1] = (x * m[1] + y * m[5] + z * m[9] + w * m[13]) * rw;
			v[o + 2] = (x * m[2] + y * m[6] + z * m[10] + w * m[14]) * rw;
		}

		@Implementation
		public static float det(float[] m) {
			float[] inv = cofactors(m);
			return m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
		}

		@Implementation
		public static boolean inv(float[] m) {
			float[] inv = cofactors(m);
			float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
			if (det == 0) {
				return false;
			}
			for (int i = 0; i < 16; i++) m[i] = inv[i] / det;
			return true;
		}

		/** The adjugate of m (inverse times determinant), column-major like m. */
		private static float[] cofactors(float[] m) {
			float[] inv = new float[16];
			inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
			inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
			inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
			inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
			inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
			inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
			inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
			inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
			inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
			inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
			inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
			inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
			inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
			inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
			inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
			inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
			return inv;
		}
	}

	@Implements(className = "com.badlogic.gdx.graphics.g2d.Gdx2DPixmap", isInAndroidSdk = false)
	public static class ShadowGdx2DPixmap {
		static final int RGBA8888 = 4;
		static long nextPointer = 1;
		static String failure = null;

		@Implementation
		protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
			try {
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
				int w = image.getWidth(), h = image.getHeight();
				ByteBuffer pixels = newPixmap(nativeData, w, h, RGBA8888);
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int argb = image.getRGB(x, y);
						pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
					}
				}
				pixels.position(0);
				return pixels;
			} catch (Exception e) {
				failure = String.valueOf(e);
				return null;
			}
		}

		@Implementation
		protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
			nativeData[0] = nextPointer++;
			nativeData[1] = width;
			nativeData[2] = height;
			nativeData[3] = RGBA8888;
			return ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		}

		@Implementation
		protected static void free(long pixmap) {
		}

		@Implementation
		public static String getFailureReason() {
			return failure;
		}
	}
}
