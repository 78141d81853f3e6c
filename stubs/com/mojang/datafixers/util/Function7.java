// Stand-in for DataFixerUpper's Function7: a function of 7 arguments.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function7<A, B, C, D, E, F, G, R> {
	R apply(A a1, B b2, C c3, D d4, E e5, F f6, G g7);
}
