package net.bralatro.fireworked.show;

/**
 * Resolves checkpoint names to their offsets from the base checkpoint.
 * Provided by {@link FireworkCheckpointStorage#resolver(net.minecraft.server.MinecraftServer)}
 * or a custom implementation.
 */
public interface CheckpointResolver
{
	/**
	 * Offsets are whole blocks added to a cue origin. NONE returns 0 on every axis, so anchored
	 * cues stay at their pad or absolute origin.
	 */
	int getDx(String checkpointName);
	int getDy(String checkpointName);
	int getDz(String checkpointName);
	
	/** No-op resolver returning zero offsets for all checkpoints. */
	CheckpointResolver NONE = new CheckpointResolver()
	{
		@Override
		public int getDx(String checkpointName)
		{
			return 0;
		}
		
		@Override
		public int getDy(String checkpointName)
		{
			return 0;
		}
		
		@Override
		public int getDz(String checkpointName)
		{
			return 0;
		}
	};
}
