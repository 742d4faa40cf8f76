// Stand-in for the vendor's stream parser: the app only constructs it (StreamData.streamParser).
package com.stream;

public class NewAllStreamParser {
}
