/*
 * Static geometry and text helpers for OCR text blocks from the Mobile Vision Text API. They
 * measure line heights and areas, decide whether two blocks have similar text size or sit
 * vertically close, and spot publisher names by substring. compareTo orders blocks top to bottom,
 * then left to right, so TreeSet groups iterate in reading order. Two blocks with the same top and
 * left compare equal, so a TreeSet keeps only one of them.
 */
package com.quaravia.main.base;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.text.Text;
import com.quaravia.main.ui.scan.ocr.MyTextBlock;

import java.util.List;
import java.util.TreeSet;

public abstract class MyBlock implements Text, Comparable {
    /**
     * Largest allowed vertical gap between blocks, in bounding-box units, before isFarAway reports
     * them as far apart.
     */
    private static final int THRESHOLD_FAR_AWAY = 35;
    /**
     * Percentage of the taller block's line height below which isSameTextSize treats two sizes as
     * equal.
     */
    private static final int THRESHOLD_SAME_TEXT_HEIGHT = 30;
    private static String[] TRANSLATED_STRINGS = {"translated by", "translat"};
    private static String[] PUBLISHER_STRINGS = {"ublis", "uat ba", "uất bả",
     "nha nam", "nhã nam", "ban tre", "bản trẻ", "ban chinh tri", "bản chính trị",
     "ban lao dong", "bản lao động", "bản tổng hợp", "ban tong hop"};

    /**
     * The block must have at least one line, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public static int getMaxHeightOfLines(MyTextBlock textBlock) {
        List<? extends Text> textLines = textBlock.getComponents();
        int maxHeight = getHeightOfTextLine(textLines.get(0));
        for (Text textLine : textLines) {
            int height = getHeightOfTextLine(textLine);
            if (height > maxHeight) {
                maxHeight = height;
            }
        }
        return maxHeight;
    }

    /**
     * Example: heights 40 and 30 give (40-30)*100/40 = 25, which is below 30, so the sizes match.
     * Heights 40 and 20 give 50, so they do not. The taller height must be nonzero, or the
     * division throws.
     */
    public static boolean isSameTextSize(MyTextBlock textBlock1, MyTextBlock textBlock2) {
        int maxHeight1 = getMaxHeightOfLines(textBlock1);
        int maxHeight2 = getMaxHeightOfLines(textBlock2);
        // height difference as a percentage of the taller block
        int heightDifPercent = 0;
        if (maxHeight1 < maxHeight2) {
            heightDifPercent = (maxHeight2 - maxHeight1) * 100 / maxHeight2;
        } else {
            heightDifPercent = (maxHeight1 - maxHeight2) * 100 / maxHeight1;
        }
        return heightDifPercent < THRESHOLD_SAME_TEXT_HEIGHT;

    }

    public static boolean isNear(MyBlock textBlock1, MyBlock textBlock2) {
        return isOverLap(textBlock1, textBlock2) || !isFarAway(textBlock1, textBlock2);
    }

    public static boolean isOverLap(MyBlock textBlock1, MyBlock textBlock2) {
        // Rect.intersect returns true on overlap and also overwrites the Rect it is called on with
        // the overlapping area.
        return textBlock1.getBoundingBox().intersect(textBlock2.getBoundingBox());
    }

    /**
     * Half-heights are subtracted from the centre distance to give the vertical gap between the
     * boxes; horizontal position is ignored. Example: boxes 0–40 and 60–100 give 60-40 = 20, so
     * they are not far. Boxes 0–40 and 100–140 give 100-40 = 60, which is above 35, so they are
     * far. Because of the absolute value, a deep overlap also counts as far, which is why isNear
     * checks overlap first.
     */
    public static boolean isFarAway(MyBlock textBlock1, MyBlock textBlock2) {
        Rect boundingBox1 = textBlock1.getBoundingBox();
        Rect boundingBox2 = textBlock2.getBoundingBox();
        int height1 = Math.abs(boundingBox1.bottom - boundingBox1.top) / 2;
        int height2 = Math.abs(boundingBox2.bottom - boundingBox2.top) / 2;
        int centerY1 = (boundingBox1.top + boundingBox1.bottom) / 2;
        int centerY2 = (boundingBox2.top + boundingBox2.bottom) / 2;
        int centerDistance = Math.abs(centerY1 - centerY2);
        int dif = Math.abs(centerDistance - (height1 + height2));
        return dif > THRESHOLD_FAR_AWAY;
    }


    /**
     * The test is a substring match on lowercased text, so the short fragments catch several
     * spellings.
     */
    public static boolean isPublisher(MyBlock textBlock) {
        for (String publisherString : PUBLISHER_STRINGS) {
            if (textBlock.getValue().toLowerCase().contains(publisherString)) {
                return true;
            }
        }
        return false;
    }


    public static int getHeight(MyTextBlock textBlock) {
        Rect r = textBlock.getBoundingBox();
        return Math.abs(r.bottom - r.top);
    }


    /**
     * Unlike getHeight, no absolute value is taken here, so an inverted box yields a negative
     * height.
     */
    public static int getHeightOfTextLine(Text textLine) {
        Rect rect = textLine.getBoundingBox();
        return (rect.bottom - rect.top);
    }


    public static int caculSquareOfTextBlock(MyBlock block) {
        Rect rect = block.getBoundingBox();
        return (rect.bottom - rect.top) * (rect.right - rect.left);
    }


    public static int caculSquareOfBlockGroup(TreeSet<MyBlock> blockGroup) {
        int s = 0;
        for (MyBlock block : blockGroup) {
            s += caculSquareOfTextBlock(block);
        }
        return s;
    }


    /**
     * Average area per character, with spaces counted. Example: areas 2000 and 1000 with 10 and 5
     * characters give 3000/15 = 200. Integer division truncates, and 0 is returned when no
     * characters exist.
     */
    public static int caculMedSquareOfASymbol(TreeSet<MyBlock> blockGroup) {
        int s = caculSquareOfBlockGroup(blockGroup);
        int symbolNumber = 0;
        for (MyBlock block : blockGroup) {
            symbolNumber += block.getValue().length();
        }
        int medS = 0;
        if (symbolNumber > 0) {
            medS = s / symbolNumber;
        }
        return medS;
    }


    /**
     * Values are joined in the TreeSet's compareTo order, and each one is followed by a space,
     * trailing space included.
     */
    public static String getTextOfBlockGroup(TreeSet<MyBlock> blockGroup) {
        StringBuilder sb = new StringBuilder();
        for (MyBlock block : blockGroup) {
            sb.append(block.getValue());
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public int compareTo(@NonNull Object si) {
        // A non-MyBlock argument throws ClassCastException.
        MyBlock other = (MyBlock) si;
        int byTop = Integer.compare(this.getBoundingBox().top, other.getBoundingBox().top);
        return byTop != 0 ? byTop : Integer.compare(this.getBoundingBox().left, other.getBoundingBox().left);
    }
}
