package com.valberen.treasureminer;

/**
 * Value type of StringRedBlackIndex; the code uses no member of it.
 */
class IndexValue {
}
