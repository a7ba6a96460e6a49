/*
 * Saves a canvas's size, background and strokes to a binary stream, and reads them back into a
 * PaintCanvas. The stream starts with a version int. Versions 1 and 2 then carry a header block
 * and a settings block, each padded with reserved ints. A stroke count follows, then each stroke's
 * brush fields and its points. read and write must keep exactly the same field order, because
 * nothing in the stream marks field boundaries. read adds strokes to whatever the canvas already
 * holds.
 */
package app.paint.file;

import app.brush.geometry.StrokePoint;
import app.brush.geometry.Stroker;
import app.brush.paint.BrushState;
import app.painting.PaintCanvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PaintFile
{
	/**
	 * Set only by read; any value other than 1 or 2 skips both blocks and goes straight to the
	 * stroke count.
	 */
	public int fileVersion;			//读取到的版本号
	/**
	 * Only 1 or 2 write the header and settings blocks; other values write the stroke section
	 * alone.
	 */
	public int writeVersion = 2;		//写入时使用的版本号
	/**
	 * Filled by read from the stream; write takes the count from pc.strokes and leaves this field
	 * alone.
	 */
	public int strokeCount;				//笔划数
	/**
	 * Neither read nor write uses this field.
	 */
	public String signature = "PaintFile";		//文件标识


	public PaintFile()
	{

	}

	public void read(PaintCanvas pc, DataInputStream in) throws IOException
	{
		// 先读取版本号
		fileVersion = in.readInt();


		// 如果是第一或第二版本
		// 读取文件头段
		if (fileVersion == 1 || fileVersion == 2)
		{
			// Header length and time are read only to move past them; their values are dropped.
			int fileHeaderLength = in.readInt();
			long modifyTime = in.readLong();
			// Reads ten reserved ints, matching the ten zeros write emits.
			for (int i = 2; i < 12; i++ )
			{
				int reserved = in.readInt();
			}
		}

		// 如果是第一或第二版本
		// 读取配置段
		if (fileVersion == 1 || fileVersion == 2)
		{
			pc.canvasWidth = in.readInt();
			pc.canvasHeight = in.readInt();
			pc.hasBackground = in.readBoolean();
			pc.backgroundColor = in.readInt();
			// Reads sixteen reserved ints (i runs 4..19), matching write's padding.
			for (int i = 4; i < 20; i++ )
			{
				int reserved = in.readInt();
			}
		}

		// 读取所有笔划
		strokeCount = in.readInt();
		// A zero or negative count reads no strokes.
		for (int i = 0; i < strokeCount; i++ )
		{
			Stroker s = new Stroker();
			BrushState b = new BrushState();
			b.type = in.readInt();
			b.width = in.readFloat();
			b.color = in.readInt();
			b.alpha = in.readInt();
			b.flow = in.readInt();
			b.startTime = in.readLong();
			b.segments = in.readInt();
			b.mirrorMode = in.readInt();
			b.fill = in.readBoolean();
			b.blur = in.readBoolean();
			b.shadow = in.readBoolean();
			b.samples = in.readInt();
			s.brushState = b;
			int count = in.readInt();
			// One params length per stroke, shared by all its points; 0 leaves every point's
			// params null.
			int length = in.readInt();
			for (int j = 0; j < count; j++ )
			{
				StrokePoint p = new StrokePoint();
				p.x = in.readFloat();
				p.y = in.readFloat();
				if (length > 0)
				{
					p.params = readFloats(in, length);
				}
				s.points.add(p);
			}
			pc.strokes.add(s);
			// After loading, the canvas mirror mode is the last stroke's.
			pc.strokeIndex++;
			pc.mirrorMode = s.brushState.mirrorMode;
		}
	}

	/**
	 * Grows the array as values arrive instead of trusting length up front. For length 3000 it
	 * starts at 1024, grows to 2048 at k=1024, then to min(3000, 4096)=3000 at k=2048. A huge
	 * length from a short stream ends in an EOFException before a large array is allocated.
	 */
	private static float[] readFloats(DataInputStream in, int length) throws IOException
	{
		// 数组随实际读到的数据增长，长度最终与 length 相同
		float[] values = new float[Math.min(length, 1024)];
		for (int k = 0; k < length; k++ )
		{
			if (k == values.length)
			{
				// The long math keeps 2*k from overflowing int.
				values = Arrays.copyOf(values, (int) Math.min((long) length, 2L * k));
			}
			values[k] = in.readFloat();
		}
		return values;
	}

	public void write(PaintCanvas pc, DataOutputStream out) throws IOException
	{
		// 写人版本号
		out.writeInt(writeVersion);

		// 如果是第一或第二版本
		// 写入文件头段
		if (writeVersion == 1 || writeVersion == 2)
		{
			// The header length written here is the fixed 12, followed by the current time.
			out.writeInt(12);
			out.writeLong(System.currentTimeMillis());
			for (int i = 2; i < 12; i++ )
			{
				out.writeInt(0);
			}
		}
		// 如果是第一或第二版本
		// 写入配置段
		if (writeVersion == 1 || writeVersion == 2)
		{
			out.writeInt(pc.canvasWidth);
			out.writeInt(pc.canvasHeight);
			out.writeBoolean(pc.hasBackground);
			out.writeInt(pc.backgroundColor);
			for (int i = 4; i < 20; i++ )
			{
				out.writeInt(0);
			}
		}

		// 写入笔划数
		out.writeInt(pc.strokes.size());
		for (Stroker s : pc.strokes)
		{
			BrushState b = s.brushState;
			out.writeInt(b.type);
			out.writeFloat(b.width);
			out.writeInt(b.color);
			out.writeInt(b.alpha);
			out.writeInt(b.flow);
			out.writeLong(b.startTime);
			out.writeInt(b.segments);
			out.writeInt(b.mirrorMode);
			out.writeBoolean(b.fill);
			out.writeBoolean(b.blur);
			out.writeBoolean(b.shadow);
			out.writeInt(b.samples);

			// 笔划的点数、每点附加数据长度及各点
			out.writeInt(s.points.size());
			// The first point sets the count, so every point must carry params of that same length
			// for read to stay aligned.
			int length = s.points.get(0).params == null ? 0 : s.points.get(0).params.length;
			out.writeInt(length);
			for (StrokePoint p : s.points)
			{
				out.writeFloat(p.x);
				out.writeFloat(p.y);
				// Points with null params write no extra floats.
				if (p.params != null)
					for (int i = 0; i < p.params.length; i++ )
						out.writeFloat(p.params[i]);
			}
		}
	}

}
