// Stands in for moe.banana:moshi-jsonapi's JsonApi (not served): names the JSON:API type of a
// Resource class. A registered class of type "default" is the fallback for types that no
// registered class names.
package moe.banana.jsonapi2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonApi {
    String type();
}
