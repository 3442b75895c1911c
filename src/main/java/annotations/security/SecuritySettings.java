/*
 * Runtime-visible type annotation grouping one RoleConstraint that applies by default with a list
 * of MethodRoleConstraint entries, and defining the two enums both of those use. Because it is
 * @Inherited, reflection on a subclass of an annotated class also finds it.
 */
package annotations.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SecuritySettings {

    RoleConstraint value() default @RoleConstraint;
    MethodRoleConstraint[] httpMethodConstraints() default {};

    enum TransportGuarantee {
        NONE,
        CONFIDENTIAL
    }

    enum EmptyRoleSemantic {
        PERMIT,
        DENY
    }

}
