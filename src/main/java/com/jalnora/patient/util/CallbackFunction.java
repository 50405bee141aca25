/*
 * Groups callback interfaces for handing back results: one for a plain string, the others pair a
 * data method (list or single object, some with an extra object) with an error method.
 */
package com.jalnora.patient.util;

import java.util.List;

public interface CallbackFunction {
    interface GetString{
        public abstract void data(String s);
    }
    interface Get<T>{
        public abstract void data(List<T> data);
        public abstract void error(String msg,Object s);
    }
    interface Gets<T>{
        public abstract void data(List<T> data,Object s);
        public abstract void error(String msg,Object s);
    }
    interface GetObj<T>{
        public abstract void data(T t);
        public abstract void error(String msg,Object s);
    }
    interface GetObjs<T>{
        public abstract void data(T t,Object s);
        public abstract void error(String msg,Object s);
    }
}
