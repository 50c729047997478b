/*
 * A transforming future that applies a TransformFunction to its input and completes itself through
 * set.
 */
package unnamed;

public final class FunctionFuture extends TransformingFuture
{
	public FunctionFuture(ComputableFuture future,
		Object aFunction)
	{
		super(future, aFunction);
	}

	@Override
	public Object applyFunction(Object aFunction,
		Object input)
	{
		return ((TransformFunction) aFunction).apply(input);
	}

	@Override
	public void setValue(Object value)
	{
		set(value);
	}
}
