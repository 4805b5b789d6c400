package com.qq.tools;

public class CommonConstants {

    /**
     * A/B buckets: the bucket constants come first in index order (ABTest picks values()[index]),
     * noset marks "no bucket".
     */
    public enum ABNums {
        A, B, C, D, E, F, G, H, I, J, noset
    }
}
