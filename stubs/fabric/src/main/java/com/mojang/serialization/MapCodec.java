// Stand-in for DataFixerUpper's MapCodec: here only the type a block's codec is declared as; nothing is encoded.
package com.mojang.serialization;

public class MapCodec<A> {
}
