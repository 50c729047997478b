/*
 * Model loader factory for InputStream models: build casts the model to InputStream and wraps it,
 * with the shared BufferPool, in an ErrorHandlerHolder rewinder.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamLoader implements ModelLoaderFactory
{
	public final BufferPool streamFactory;

	public InputStreamLoader(BufferPool streamFactory)
	{
		this.streamFactory = streamFactory;
	}

	@Override
	public final Class getDataClass()
	{
		return InputStream.class;
	}

	@Override
	public final Rewinder build(Object model)
	{
		InputStream stream = (InputStream) model;
		return new ErrorHandlerHolder(stream, streamFactory);
	}
}
