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
import java.nio.FloatBuffer;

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

		/** Copies numFloats floats from src[offset] to the start of dst, whatever its position. */
		@Implementation
		protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
			FloatBuffer floats;
			if (dst instanceof ByteBuffer) {
				ByteBuffer bytes = ((ByteBuffer) dst).duplicate().order(((ByteBuffer) dst).order());
				bytes.clear();
				floats = bytes.asFloatBuffer();
			} else {
				floats = ((FloatBuffer) dst).duplicate();
				floats.clear();
			}
			floats.put(src, offset, numFloats);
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
			// The asked format is ignored: every pixmap reports RGBA8888 and gets four bytes a
			// pixel, where libgdx's native code keeps the asked format, such as two bytes a pixel
			// for RGB565.
			nativeData[3] = RGBA8888;
			return ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		}

		@Implementation
		public static String getFailureReason() {
			return failure;
		}
	}
}
