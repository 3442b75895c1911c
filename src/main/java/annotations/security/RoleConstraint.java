/*
 * Default access rule, used as SecuritySettings.value: whether an empty role list permits or
 * denies, the roles allowed and the transport guarantee.
 */
package annotations.security;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface RoleConstraint {

    /**
     * Read together with rolesAllowed: with no roles listed, this value alone decides the outcome,
     * PERMIT by default.
     */
    SecuritySettings.EmptyRoleSemantic value() default SecuritySettings.EmptyRoleSemantic.PERMIT;
    String[] rolesAllowed() default {};
    SecuritySettings.TransportGuarantee transportGuarantee() default SecuritySettings.TransportGuarantee.NONE;
}
