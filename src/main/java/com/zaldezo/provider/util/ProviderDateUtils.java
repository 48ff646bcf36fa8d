package com.zaldezo.provider.util;

/**
 * DateFormats under the name the smart clinic summaries use.
 */
public class ProviderDateUtils extends DateFormats {
}
