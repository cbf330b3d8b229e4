package ricoh.rxop.rxinst;

import java.io.File;

/** A package of device apps: its file and the name of its data file. */
public abstract class CvmPackage implements Debuggable {
	/** the package file */
	File file = null;
	/** the name of the package's data file, from its properties */
	String dataFileName = null;
}
