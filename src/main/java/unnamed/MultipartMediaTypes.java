package unnamed;

public abstract class MultipartMediaTypes {

	public static final MediaType FORM_DATA;

	static {
		// Only form-data is stored. The other multipart types are built and then discarded.
		NoParameters parameters = NoParameters.INSTANCE;
		// primary type
		new MediaType("multipart", "*", parameters);
		// subtypes
		new MediaType("multipart", "mixed", parameters);
		new MediaType("multipart", "alternative", parameters);
		new MediaType("multipart", "related", parameters);
		FORM_DATA = new MediaType("multipart", "form-data", parameters);
		new MediaType("multipart", "signed", parameters);
		new MediaType("multipart", "encrypted", parameters);
		new MediaType("multipart", "byteranges", parameters);
	}
}
