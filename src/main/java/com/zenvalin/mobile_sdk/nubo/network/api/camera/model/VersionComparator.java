/*
 * Compares two version strings by walking both with VersionTokenizer one token at a time, each
 * token giving a number and a suffix. Numbers decide first, then suffixes. Once one side runs out,
 * its trailing tokens count as equal only if each is number 0 with no suffix.
 */
package com.zenvalin.mobile_sdk.nubo.network.api.camera.model;

import version.VersionTokenizer;

public class VersionComparator
{
    /**
     * Static helpers only; no instances.
     */
    private VersionComparator()
    { }

    /**
     * Returns a negative, zero or positive int, and only the sign matters: a suffix mismatch
     * returns String.compareTo's difference rather than just -1 or 1.
     */
    public static int compare(final String version1,
                              final String version2)
    {
        final VersionTokenizer version1Tokenizer = new VersionTokenizer(version1);
        final VersionTokenizer version2Tokenizer = new VersionTokenizer(version2);

        while (version1Tokenizer.nextToken())
        {
            if (version2Tokenizer.nextToken())
            {
                final int version1Number = version1Tokenizer.getNumber();
                final String version1Suffix = version1Tokenizer.getSuffix();
                final int version2Number = version2Tokenizer.getNumber();
                final String version2Suffix = version2Tokenizer.getSuffix();

                if (version1Number < version2Number)
                {
                    return -1;
                }

                if (version1Number > version2Number)
                {
                    return 1;
                }

                // At the same number, a token without a suffix ranks below one with a suffix, and
                // two suffixes compare lexicographically.
                boolean version1IsEmpty = version1Suffix.length() == 0;
                boolean version2IsEmpty = version2Suffix.length() == 0;

                if (version1IsEmpty && version2IsEmpty)
                {
                    continue;
                }

                if (version1IsEmpty)
                {
                    return -1;
                }

                if (version2IsEmpty)
                {
                    return 1;
                }

                final int result = version1Suffix.compareTo(version2Suffix);

                if (result != 0)
                {
                    return result;
                }
            }
            else
            {
                // Version2 has ended while version1 still holds a fetched token, so this loop
                // checks that token before advancing: version1 tokens 1,2,0 against 1,2 give 0,
                // while 1,2,0,1 against 1,2 give 1.
                do
                {
                    final int number = version1Tokenizer.getNumber();
                    final String suffix = version1Tokenizer.getSuffix();

                    if (number != 0 || suffix.length() != 0)
                    {
                        return 1;
                    }
                }
                while (version1Tokenizer.nextToken());

                return 0;
            }
        }

        // Version1 has ended; any remaining version2 token with a non-zero number or a suffix
        // makes version2 greater.
        if (version2Tokenizer.nextToken())
        {
            do
            {
                final int number = version2Tokenizer.getNumber();
                final String suffix = version2Tokenizer.getSuffix();

                if (number != 0 || suffix.length() != 0)
                {
                    return -1;
                }
            }
            while (version2Tokenizer.nextToken());

            return 0;
        }

        return 0;
    }

    public static boolean equals(final String version1,
                                 final String version2)
    {
        return compare(version1, version2) == 0;
    }
}
