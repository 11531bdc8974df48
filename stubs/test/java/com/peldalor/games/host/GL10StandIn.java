/*
 * Stand-in for the device's OpenGL ES 1 renderer (javax.microedition.khronos.opengles.GL10), for
 * running the game under Robolectric: every call does nothing, except glGenTextures, which hands out
 * new texture names. Nothing is drawn.
 */
package com.peldalor.games.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GL10StandIn implements InvocationHandler {
	private int lastName;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new GL10StandIn());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int count = (Integer) args[0];
			int[] names = (int[]) args[1];
			int offset = (Integer) args[2];
			for (int i = 0; i < count; i++) {
				// Names count up from 1 and are never reused, since glDeleteTextures frees nothing
				// here.
				names[offset + i] = ++lastName;
			}
			return null;
		}
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			default:
				return "GL10StandIn";
			}
		}
		Class<?> type = method.getReturnType();
		if (type == int.class) {
			// Queries such as glGetError give 0, which GL defines as GL_NO_ERROR, whatever came
			// before.
			return 0;
		}
		if (type == boolean.class) {
			return false;
		}
		return null;
	}
}
