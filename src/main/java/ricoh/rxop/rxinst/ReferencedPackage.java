package ricoh.rxop.rxinst;

class ReferencedPackage
{
	private CvmZipPackage zipPackage = null;

	private String packageName = "";

	private String version = "";

	private DeviceAppFile[] files = null;
	private int refCount = 1;

	ReferencedPackage(CvmZipPackage zipPackage, String packageName, String version, DeviceAppFile[] files) {
		this.zipPackage = zipPackage;
		this.packageName = packageName;
		this.version = version;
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
		if (this.refCount > 0)
			--this.refCount;
	}

	boolean matches(CvmZipPackage zipPack, String pack, String ver)
	{
		if (!this.zipPackage.equals(zipPack))
			return false;
		if (!this.packageName.equals(pack))
			return false;
		return this.version.equals(ver);
	}

	boolean hasSameFiles(DeviceAppFile[] fls) {
		int cnt = 0;
		for (int i = 0; i < this.files.length; ++i) {
			for (int j = 0; j < fls.length; ++j) {
				if (this.files[i].isSameFile(fls[j])) {
					++cnt;
					break;
				}
			}
		}

		return this.files.length == cnt && fls.length == cnt;
	}

	@Override
	public boolean equals(Object referencedPackage) {
		boolean rc = false;
		if (referencedPackage instanceof ReferencedPackage) {
			ReferencedPackage refPack = (ReferencedPackage)referencedPackage;
			rc = this.zipPackage.equals(refPack.zipPackage)
					&& this.packageName.equals(refPack.packageName)
					&& this.version.equals(refPack.version)
					&& this.hasSameFiles(refPack.files);
		}
		return rc;
	}
}
