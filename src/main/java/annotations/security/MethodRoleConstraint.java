/*
 * Access rule for one entry of SecuritySettings.httpMethodConstraints: a required value string,
 * what an empty rolesAllowed list means, the roles allowed and the transport guarantee.
 */
package annotations.security;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodRoleConstraint {

    String value();
    /**
     * Defaults match RoleConstraint, so an entry that sets only value gets PERMIT, no roles and
     * NONE.
     */
    SecuritySettings.EmptyRoleSemantic emptyRoleSemantic() default SecuritySettings.EmptyRoleSemantic.PERMIT;
    String[] rolesAllowed() default {};
    SecuritySettings.TransportGuarantee transportGuarantee() default SecuritySettings.TransportGuarantee.NONE;
}
