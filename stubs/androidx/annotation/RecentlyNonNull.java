/* Stand-in for the SDK's nullness annotation androidx.annotation.RecentlyNonNull, which the
 * served androidx.annotation jar does not hold. */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
