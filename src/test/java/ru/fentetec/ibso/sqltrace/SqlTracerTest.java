/*
 * These tests cover the shared SqlTracer singleton: the order and caller frames of recorded
 * statements, that nothing is recorded outside start and stop, and that getTrace returns a copy.
 * They also check that clear empties the list and that listeners fire once per start and stop
 * without their own traces being recorded.
 */
package ru.fentetec.ibso.sqltrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SqlTracerTest {
	private SqlTracer tracer = SqlTracer.getInstance();

	/**
	 * Слушатель теста, зарегистрирован в META-INF/services: считает вызовы и сам
	 * трассирует запрос, который не должен попасть в список.
	 */
	public static class Listener implements SqlTraceListener {
		/**
		 * The counters are static and never reset, so tests compare them as before and after
		 * differences.
		 */
		static int starts;
		static int stops;

		public void onStart() {
			starts++;
			SqlTracer.getInstance().trace("on start");
		}

		public void onStop() {
			stops++;
			SqlTracer.getInstance().trace("on stop");
		}
	}

	@Before
	public void reset() {
		// Stopping before clearing keeps a tracer left running by an earlier test from refilling
		// the list.
		tracer.stop();
		tracer.clear();
	}

	private void query(String sql) {
		tracer.trace(sql);
	}

	private String[] sqls() {
		SqlTraceElement[] trace = tracer.getTrace();
		String[] result = new String[trace.length];
		for (int i = 0; i < trace.length; i++) {
			result[i] = trace[i].getSql();
		}
		return result;
	}

	@Test
	public void tracesInOrderWithCallerStack() {
		tracer.start();
		query("select 1");
		query("select 2");
		tracer.stop();
		assertArrayEquals(new String[] { "select 1", "select 2" }, sqls());
		// The test expects the first frame to be this test method, not the query helper that
		// called trace.
		assertEquals("tracesInOrderWithCallerStack", tracer.getTrace()[0].getStackTrace()[0].getMethodName());
	}

	@Test
	public void recordsNothingWhileStopped() {
		query("before start");
		tracer.start();
		query("select 1");
		tracer.stop();
		query("after stop");
		assertArrayEquals(new String[] { "select 1" }, sqls());
	}

	@Test
	public void clearEmptiesAndTraceIsCopy() {
		tracer.start();
		query("select 1");
		// Overwriting an element of the returned array must leave the next getTrace unchanged.
		tracer.getTrace()[0] = null;
		assertArrayEquals(new String[] { "select 1" }, sqls());
		tracer.clear();
		assertEquals(0, tracer.getTrace().length);
	}

	@Test
	public void listenersRunOutsideTracing() {
		int starts = Listener.starts;
		int stops = Listener.stops;
		tracer.start();
		query("select 1");
		tracer.stop();
		assertEquals(starts + 1, Listener.starts);
		assertEquals(stops + 1, Listener.stops);
		assertArrayEquals(new String[] { "select 1" }, sqls());
	}
}
