/*
 * Decides whether a TLS peer certificate covers the hostname being connected to. verify takes the
 * first peer certificate and calls matchHostname. Literal IP addresses go to an exact,
 * case-insensitive comparison with IP-type subject alternative names, and all other names go to
 * matchCommonName. That method tries each DNS-type alternative name through matchDnsName. It reads
 * the subject CN, via X500NameParser, only when the certificate lists no DNS names. An
 * SSLException while reading the session counts as a failed match.
 */
package app.net.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Verifies a hostname against the peer certificate's subject alternative
 * names, falling back to the subject common name when the certificate
 * has no DNS names.
 */
public final class HostnameMatcher implements HostnameVerifier {

   /**
    * Shared instance; all fields are static, so one object can serve every caller.
    */
   public static final HostnameMatcher INSTANCE = new HostnameMatcher();

   /**
    * Only need to check IP Address and DNS.
    */
   public static final int IP_ADDRESS_TYPE = 7;
   /**
    * 7 and 2 are the general-name tags that the JDK's getSubjectAlternativeNames uses for
    * iPAddress and dNSName entries.
    */
   public static final int DNS_NAME_TYPE = 2;
   public static final Pattern IP_ADDRESS_PATTERN =
      Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

   /**
    * Returns the IP-type names first, then the DNS-type names, in one list.
    */
   public static List<String> getSubjectAltNames(X509Certificate cert) {
      List<String> ips = getSubjectAltNamesOfType(cert, IP_ADDRESS_TYPE);
      List<String> names = getSubjectAltNamesOfType(cert, DNS_NAME_TYPE);

      final List<String> results = new ArrayList<>(ips.size()+names.size());
      results.addAll(ips);
      results.addAll(names);

      return results;
   }

   public static List<String> getSubjectAltNamesOfType(X509Certificate cert, int type) {
      List<String> result = new ArrayList<>();
      try {
         // The JDK returns null when the extension is absent; each entry is a list whose first
         // element is the Integer type and whose second element is the value.
         Collection<List<?>> list = cert.getSubjectAlternativeNames();
         if (list==null) {
            return Collections.emptyList();
         }
         for (List<?> altNameEntry : list) {
            if (altNameEntry!=null&&altNameEntry.size()>=2) {
               // Entries with fewer than two elements or with a null type are skipped.
               Integer altNameType = (Integer) altNameEntry.get(0);
               if (altNameType==null) {
                  continue;
               }
               if (altNameType==type) {
                  // The type is compared before the cast because only some name types carry a
                  // String value.
                  String altName = (String) altNameEntry.get(1);
                  if (altName!=null) {
                     result.add(altName);
                  }
               }
            }
         }
         return result;
      }
      catch (CertificateParsingException e) {
         return Collections.emptyList();
      }
   }

   public static boolean isIpAddress(String hostname) {
      return IP_ADDRESS_PATTERN.matcher(hostname).matches();
   }

   @Override
   public boolean verify(String hostname, SSLSession session) {
      try {
         Certificate certificate = session.getPeerCertificates()[0];
         return matchHostname(hostname, (X509Certificate) certificate);
      }
      catch (SSLException ssle) {
         return false;
      }
   }

   public boolean matchHostname(String name, X509Certificate cert) {
      return isIpAddress(name) ? matchIpAddress(name, cert) :
         matchCommonName(name, cert);
   }

   public final boolean matchDnsName(String expected, String pattern) {
      if (expected==null||expected.length()==0||expected.startsWith(".")
         ||expected.endsWith("..")) {
         // Bogus or invalid expected value
         return false;
      }
      if (pattern==null||pattern.length()==0||pattern.startsWith(".")
         ||pattern.endsWith("..")) {
         // Bogus or invalid pattern
         return false;
      }
      // Both sides get a trailing dot, so "a.example.com" and "a.example.com." compare as the same
      // absolute name.
      if (!expected.endsWith(".")) {
         expected += '.';
      }
      if (!pattern.endsWith(".")) {
         pattern += '.';
      }
      // Only the pattern is lowercased here; the expected name must already be lowercase, which
      // matchCommonName ensures.
      pattern = pattern.toLowerCase(Locale.US);
      if (!pattern.contains("*")) {
         // No wildcards
         return expected.equals(pattern);
      }

      // Wildcard match
      if (!pattern.startsWith("*.")
         ||pattern.indexOf('*', 1)!=-1) {
         // Asterisk is only allowed as the entire first label
         return false;
      }

      // Wildcard at start of pattern matches one or more characters,
      // but not ".".
      if (expected.length()<pattern.length()) {
         return false;
      }

      // A bare "*." would otherwise match any single-label name such as "com.".
      if ("*.".equals(pattern)) {
         return false;
      }

      // The suffix keeps its leading dot; for example, "*.example.com." gives ".example.com.".
      String suffix = pattern.substring(1);
      if (!expected.endsWith(suffix)) {
         return false;
      }
      // For "a.example.com." the suffix starts at index 1 with no dot before it, so the name
      // matches. For "a.b.example.com." the suffix starts at index 3 and a dot sits at index 1, so
      // it fails, which keeps the wildcard to one label.
      int suffixStartIndexInExpected = expected.length()-suffix.length();
      if (suffixStartIndexInExpected<=0) {
         return true;
      }

      int previousDotIndex =
         expected.lastIndexOf('.', suffixStartIndexInExpected-1);
      return (previousDotIndex==-1);
   }

   public final boolean matchCommonName(String name, X509Certificate cert) {
      name = name.toLowerCase(Locale.US);
      // DNS alternative names take precedence: once any exist, the CN is never consulted, even if
      // none of them match.
      List<String> altNamesDNS = getSubjectAltNamesOfType(cert, DNS_NAME_TYPE);
      boolean foundDnsName = false;

      for (String dnsName : altNamesDNS) {
         foundDnsName = true;

         if (matchDnsName(name, dnsName)) {
            return true;
         }
      }

      // If no dNSName fields then try Subject common name.
      if (!foundDnsName) {
         X500Principal subject = cert.getSubjectX500Principal();
         // findValue compares attribute names case-insensitively, so "cn" finds the CN entry.
         String cn = new X500NameParser(subject).findValue("cn");
         if (cn!=null) {
            return matchDnsName(name, cn);
         }
      }
      return false;
   }

   public final boolean matchIpAddress(String name, X509Certificate cert) {
      List<String> altNamesIP = getSubjectAltNamesOfType(cert, IP_ADDRESS_TYPE);
      for (String ip : altNamesIP) {
         // Addresses are compared as text, so different spellings of the same address, such as
         // expanded and compressed IPv6, do not match each other.
         if (name.equalsIgnoreCase(ip)) {
            return true;
         }
      }
      return false;
   }
}
