// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// Marks a module method that JS may call; uiThread says whether the host runs it on the main thread.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
