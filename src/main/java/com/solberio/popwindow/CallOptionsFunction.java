package com.solberio.popwindow;

import java.util.List;

/**
 * Answers of the option pop-ups.
 */
public interface CallOptionsFunction {

    /** One option tapped (success) or the pop-up cancelled (close). */
    interface click {
        void success(Options options);

        void error(String msg, Object obj);

        void close();
    }

    /** The checked options on confirm (success), or the pop-up cancelled (close). */
    interface select {
        void success(List<Options> listOptions);

        void close();
    }
}
