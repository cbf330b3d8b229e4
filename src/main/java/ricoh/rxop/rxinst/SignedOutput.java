/*
 * Holds a signature file once it is written: callers read it through getFile and then call release
 * to delete it from disk.
 */
package ricoh.rxop.rxinst;

import java.io.File;

/** A signature file made by Signer; release() deletes it once it has been used. */
final class SignedOutput {
	private final File file;

	SignedOutput(File file) {
		this.file = file;
	}

	File getFile() {
		return this.file;
	}

	void release() {
		this.file.delete();
	}
}
