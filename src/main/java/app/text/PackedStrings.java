package app.text;

public class PackedStrings {
    private static final String[] charBlocks = { "" };
    private static final String[] indexBlocks = { "", "", "" };
    private static final String[] offsetTable = { new String(new char[8192]) };

    // Each offset table entry is two chars (low 16 bits, high 16 bits) giving the start
    // position of a string in the index blocks; the next entry marks its end.
    public static String decodeString(int stringId) {
        int startBlock = stringId / 4096;
        int startOffset = stringId % 4096;
        int endBlock = (stringId + 1) / 4096;
        int endOffset = (stringId + 1) % 4096;

        String startStr = offsetTable[startBlock];
        String endStr = offsetTable[endBlock];

        int startIndex = (int) startStr.charAt(startOffset*2) | ((int) startStr.charAt(startOffset*2+1) << 16);
        int endIndex = (int) endStr.charAt(endOffset*2) | ((int) endStr.charAt(endOffset*2+1) << 16);

        int strLength = endIndex - startIndex;
        char[] chars = new char[strLength];

        for (int j = 0; j < strLength; j++) {
            int indexId = startIndex + j;

            int indexBlock = indexId / 8192;
            int indexBlockOffset = indexId % 8192;

            int charId = (int) indexBlocks[indexBlock].charAt(indexBlockOffset);

            int charBlock = charId / 8192;
            int charBlockOffset = charId % 8192;

            chars[j] = charBlocks[charBlock].charAt(charBlockOffset);
        }

        return new String(chars);
    }
}
