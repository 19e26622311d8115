// Stand-in for Blaze3D's RenderPipeline: nothing is rendered here, so it holds nothing.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
}
