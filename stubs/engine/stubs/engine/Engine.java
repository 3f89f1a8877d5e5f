/*
 * Stand-in for the game's native C++ engine, which is not rebuilt. The Robolectric shadows beside
 * this class take the network layer's native calls: each call is recorded here with its arguments,
 * in call order, and printed to stdout. Nothing more.
 */
package stubs.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Engine {
	/** One native call: its method name and arguments. */
	public record Call(String name, List<Object> args) {
		@Override
		public String toString() {
			return name + args;
		}
	}

	private static final List<Call> CALLS = new ArrayList<>();

	private Engine() {
	}

	static synchronized void record(String name, Object... args) {
		Call call = new Call(name, Arrays.asList(args));
		CALLS.add(call);
		System.out.println("engine <- " + call);
	}

	public static synchronized List<Call> calls() {
		return new ArrayList<>(CALLS);
	}

	public static synchronized void clear() {
		CALLS.clear();
	}
}
