/*
 * Groups callback interfaces for asynchronous results, which differ in delivering a list or a
 * single object, with or without an extra object; all but GetString also report errors.
 */
package dorbetia.live.rtcutil;

import java.util.List;

public interface CallbackFunction {
	public interface Gets<T> {
		public void data(List<T> data, Object json);

		public void error(String msg, Object object);

	}

	public interface Get<T> {
		public void data(List<T> data);

		public void error(String msg, Object object);

	}

	public interface GetObjs<T> {
		public void data(T data, Object object);

		public void error(String msg, Object object);

	}

	public interface GetObj<T> {
		public void data(T data);

		public void error(String msg, Object object);

	}
	public interface GetString {
		public void data(String result);
	}
}
