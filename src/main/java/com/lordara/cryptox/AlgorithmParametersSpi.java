package com.lordara.cryptox;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/** A JCA AlgorithmParametersSpi whose engine methods are the subclass's _engine methods. */
public abstract class AlgorithmParametersSpi extends java.security.AlgorithmParametersSpi {
    protected abstract void _engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException;
    protected abstract void _engineInit(byte[] params) throws IOException;
    protected abstract void _engineInit(byte[] params, String format) throws IOException;
    protected abstract AlgorithmParameterSpec _engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException;
    protected abstract byte[] _engineGetEncoded() throws IOException;
    protected abstract byte[] _engineGetEncoded(String format) throws IOException;
    protected abstract String _engineToString();

    protected void engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException { _engineInit(spec); }
    protected void engineInit(byte[] params) throws IOException { _engineInit(params); }
    protected void engineInit(byte[] params, String format) throws IOException { _engineInit(params, format); }

    @SuppressWarnings("unchecked")
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
        return (T) _engineGetParameterSpec(paramSpec);
    }

    protected byte[] engineGetEncoded() throws IOException { return _engineGetEncoded(); }
    protected byte[] engineGetEncoded(String format) throws IOException { return _engineGetEncoded(format); }
    protected String engineToString() { return _engineToString(); }
}
