/*
 * String helpers: ends-with checks with optional case folding, region comparison, suffix removal,
 * and a same-origin test on parsed URLs. removeSuffix calls the mask form of endsWith with mask 2,
 * which forces a case-sensitive check. The case-insensitive path goes through regionMatches.
 */
package com.galtatra.master.util;

import android.net.Uri;

import java.util.Objects;

public class UrlUtils {
public static final CharSequence removeSuffix(String text, String suffix) {
     // Example: removeSuffix("index.html", ".html") gives "index". Without the suffix, the whole
     // text is returned.
     return endsWith(text, suffix, false, 2, null)?text.subSequence(0, text.length() - suffix.length()):text.subSequence(0, text.length());
}

public static final boolean regionMatchesChars(CharSequence text, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
     // Negative offsets, or a region that runs past either end, return false instead of throwing.
     if(otherOffset < 0 || thisOffset < 0 || thisOffset > text.length() - length || otherOffset > other.length() - length) {
          return false;
     }

     for(int i = 0; i < length; ++i) {
          char a = text.charAt(thisOffset + i);
          char b = other.charAt(otherOffset + i);
          // With ignoreCase, chars that differ only in case count as equal.
          boolean matches = a == b || ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                    || Character.toLowerCase(a) == Character.toLowerCase(b));
          if(!matches) {
               return false;
          }
     }

     return true;
}

public static final boolean regionMatches(String text, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
     // For non-null Strings this always delegates to String.regionMatches.
     return !(text instanceof String) || !(other instanceof String)?regionMatchesChars((CharSequence)text, thisOffset, (CharSequence)other, otherOffset, length, ignoreCase):text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
}
public static final boolean endsWith(String text, String suffix, boolean ignoreCase) {
     // The case-insensitive branch compares the last suffix.length() chars. A suffix longer than
     // the text gives a negative offset and false.
     return !ignoreCase?text.endsWith(suffix):regionMatches(text, text.length() - suffix.length(), suffix, 0, suffix.length(), true);
}

// bit 2 of the mask selects the default value of ignoreCase
public static boolean endsWith(String text, String suffix, boolean ignoreCase, int mask, Object unused) {
     // With bit 2 set, the passed ignoreCase is replaced by false; without it, the passed value is
     // used.
     if((mask & 2) != 0) {
          ignoreCase = false;
     }

     return endsWith(text, suffix, ignoreCase);
}

// Same scheme, host and port; a null URL shares no origin.
public static final boolean isSameOrigin(String url, String other) {
     if(url == null || other == null) {
          return false;
     }

     Uri first = Uri.parse(url);
     Uri second = Uri.parse(other);
     return Objects.equals(first.getScheme(), second.getScheme()) && Objects.equals(first.getHost(), second.getHost()) && first.getPort() == second.getPort();
}
}
