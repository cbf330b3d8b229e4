/*
 * Shares one set of extracted app files among callers that ask for the same package, data entry
 * and language. A reference count starts at one for the creator, acquireFiles raises it and hands
 * back the same array, and release lowers it. isInUse stays true until the count reaches zero.
 */
package ricoh.rxop.rxinst;

class ReferencedPackage
{
	private CvmZipPackage zipPackage = null;

	private String dataEntry = "";

	private String language = "";

	private DeviceAppFile[] files = null;
	private int refCount = 1;

	ReferencedPackage(CvmZipPackage zipPackage, String dataEntry, String language, DeviceAppFile[] files) {
		this.zipPackage = zipPackage;
		this.dataEntry = dataEntry;
		this.language = language;
		this.files = files;
	}

	DeviceAppFile[] acquireFiles()
	{
		++this.refCount;
		return this.files;
	}

	boolean isInUse() {
		return this.refCount > 0;
	}

	void release() {
		// Stops at zero, so extra release calls never make the count negative.
		if (this.refCount > 0)
			--this.refCount;
	}

	boolean matches(CvmZipPackage zipPack, String dataEntry, String language)
	{
		if (!this.zipPackage.equals(zipPack))
			return false;
		if (!this.dataEntry.equals(dataEntry))
			return false;
		return this.language.equals(language);
	}

	/**
	 * Order does not matter: for this [A, B] and other [B, A] each file finds a match, cnt becomes
	 * 2, both lengths are 2, and the result is true.
	 */
	boolean hasSameFiles(DeviceAppFile[] otherFiles) {
		int cnt = 0;
		for (int i = 0; i < this.files.length; ++i) {
			for (int j = 0; j < otherFiles.length; ++j) {
				if (this.files[i].isSameFile(otherFiles[j])) {
					++cnt;
					break;
				}
			}
		}

		return this.files.length == cnt && otherFiles.length == cnt;
	}

	@Override
	public boolean equals(Object referencedPackage) {
		boolean rc = false;
		if (referencedPackage instanceof ReferencedPackage) {
			ReferencedPackage refPack = (ReferencedPackage)referencedPackage;
			rc = this.zipPackage.equals(refPack.zipPackage)
					&& this.dataEntry.equals(refPack.dataEntry)
					&& this.language.equals(refPack.language)
					&& this.hasSameFiles(refPack.files);
		}
		return rc;
	}
}
