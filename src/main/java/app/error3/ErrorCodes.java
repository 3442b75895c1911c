/*
 * Holds integer error codes as constants on an annotation type, grouped by hundreds, with each
 * name spelling out its own value. SOURCE retention means the compiler drops the annotation
 * itself. The constants stay usable as compile-time int values, which are inlined wherever they
 * are referenced.
 */
package app.error3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No trace of this annotation reaches the class files, so only the constant values matter to other
 * code.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCodes {
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_201 = 201;
    int CODE_202 = 202;
    int CODE_203 = 203;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_305 = 305;
    int CODE_306 = 306;
    int CODE_307 = 307;
    int CODE_308 = 308;
    int CODE_309 = 309;
    int CODE_310 = 310;
    int CODE_311 = 311;
    int CODE_314 = 314;
    int CODE_401 = 401;
    int CODE_402 = 402;
    int CODE_501 = 501;
    int CODE_503 = 503;
    int CODE_504 = 504;
    int CODE_505 = 505;
    int CODE_601 = 601;
    int CODE_100001 = 100001;
}
