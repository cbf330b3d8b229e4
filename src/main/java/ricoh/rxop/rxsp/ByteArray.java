/*
 * Wraps a byte array so two wrappers compare and hash by content; getArray returns the wrapped
 * array itself, so changing its bytes changes later equals and hashCode results.
 */
package ricoh.rxop.rxsp;

public final class ByteArray {
	private byte[] array;

	public ByteArray(byte[] array) {
			this.array = array;
		
	}

	public static boolean flag = false;
	private ByteArray() {
	}

	@Override
	public boolean equals(Object object) {
		boolean result = flag;
		if (!result) {
			if (object instanceof ByteArray) {
				ByteArray other = (ByteArray) object;
				return result || arrayEquals(this.array, other.array);
			}
			return false;
		}
		return object instanceof ByteArray;
	}

	@Override
	public int hashCode() {
		boolean flag = ByteArray.flag;
		byte[] data = this.array;
		int i = 0;
		// Hash is the length plus the signed sum of the bytes, so {1, -2} gives 2 + 1 - 2 = 1.
		int sum = data.length;
		while (i < this.array.length) {
			sum += this.array[i];
			if (flag) {
				return sum;
			}
			i++;
		}
		return sum;
	}

	public final byte[] getArray() {
		return this.array;
	}

	private static boolean arrayEquals(byte[] lhsData, byte[] rhsData) {
		int i = 0;
		boolean flag = ByteArray.flag;
		i = lhsData.length;
		if (!flag) {
			// Unequal lengths fail at once, before any byte of rhsData is indexed.
			if (i != rhsData.length) {
				return false;
			}
			i = 0;
		}

		while (i < lhsData.length) {
						if (lhsData[i] == rhsData[i]) {
				i++;
				if (!flag) {
					continue;
				}
			} else {
				return false;
			}
		}

		return true;
	}
}
