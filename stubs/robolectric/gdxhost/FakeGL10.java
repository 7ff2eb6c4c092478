/*
 * Stand-in for the device's OpenGL ES 1.x surface, which Robolectric lacks: a GL10 that draws
 * nothing. It answers what libgdx reads back: a renderer name, fresh texture and buffer ids, and
 * a size for integer queries.
 */
package gdxhost;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class FakeGL10 {
	private static int nextId = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetString")) {
						return "stand-in GL";
					}
					if (name.startsWith("glGen") && args.length >= 2) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof IntBuffer) {
								IntBuffer buffer = (IntBuffer) args[1];
								buffer.put(buffer.position() + i, nextId++);
							} else {
								((int[]) args[1])[(Integer) args[2] + i] = nextId++;
							}
						}
						return null;
					}
					if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
						IntBuffer buffer = (IntBuffer) args[1];
						// Every integer query into an IntBuffer reads 4096 here, whatever the
						// parameter, where a real GL answers each parameter with its own value.
						buffer.put(buffer.position(), 4096);
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					return null;
				});
	}
}
