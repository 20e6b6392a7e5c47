/*
 * Provides the multipart/form-data content type as a shared constant, built once when the class
 * loads.
 */
package unnamed;

import io.ktor.http.ContentType;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class MultipartMediaTypes {

	/**
	 * Built with an empty parameter list, so it carries no boundary or other parameters.
	 */
	public static final ContentType FORM_DATA;

	static {
		List parameters = CollectionsKt.emptyList();
		// primary type
		new ContentType("multipart", "*", parameters);
		// subtypes
		new ContentType("multipart", "mixed", parameters);
		new ContentType("multipart", "alternative", parameters);
		new ContentType("multipart", "related", parameters);
		FORM_DATA = new ContentType("multipart", "form-data", parameters);
		new ContentType("multipart", "signed", parameters);
		new ContentType("multipart", "encrypted", parameters);
		new ContentType("multipart", "byteranges", parameters);
	}
}
