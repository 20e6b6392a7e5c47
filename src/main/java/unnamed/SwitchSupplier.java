/*
 * No-argument supplier whose selector picks one of thirty results. Selectors 0 to 3, 10 to 28 and
 * the default case call static methods of other libraries, 4 to 8 return singleton JSON element
 * serializers, and 9 builds a serial descriptor for kotlin.Unit. The constructor taking a
 * UnitDescriptorSource fixes the selector at 9, while the other accepts any selector, with values
 * outside 0 to 28 reaching the default case.
 */
package unnamed;

import com.ironsource.Jf;
import com.ironsource.Pb;
import com.ironsource.environment.thread.IronSourceThreadManager;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SwitchSupplier implements NoArgProvider {
   public final int selector;

   /**
    * The source argument is never read; only selector 9 is stored.
    */
   public SwitchSupplier(UnitDescriptorSource source) {
      this.selector = 9;
   }

   public final Object invoke() {
      switch(this.selector) {
      case 0:
         return IronSourceThreadManager.u();
      case 1:
         return IronSourceThreadManager.s();
      case 2:
         return Jf.f();
      case 3:
         return Jf.e();
      case 4:
         return PrimitiveElementSerializer.INSTANCE;
      case 5:
         return NullElementSerializer.INSTANCE;
      case 6:
         return LiteralElementSerializer.INSTANCE;
      case 7:
         return ObjectElementSerializer.INSTANCE;
      case 8:
         return ArrayElementSerializer.INSTANCE;
      case 9: {
         // Builds the serial descriptor for kotlin.Unit
         StructureKinds kind = StructureKinds.OBJECT;
         SerialDescriptor[] typeParameters = new SerialDescriptor[0];
         BuiltSerialDescriptor descriptor = null;
         // A blank name or the CLASS kind goes to NullChecks.illegalArgument instead, leaving
         // descriptor null for the return if that call comes back.
         if(!StringChecks.isBlank("kotlin.Unit")) {
            if(kind != StructureKinds.CLASS) {
               DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
               builder.annotations = EmptyListValue.INSTANCE;
               // The element count is read from the builder, which gets no elements here, and the
               // empty type-parameter array becomes the type-parameter list.
               descriptor = new BuiltSerialDescriptor("kotlin.Unit", kind, builder.elementNames.size(), ArrayConversions.toList(typeParameters), builder);
            } else {
               NullChecks.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
            }
         } else {
            NullChecks.illegalArgument("Blank serial names are prohibited");
         }

         return descriptor;
      }
      case 10:
         return Pb.H0();
      case 11:
         return Pb.b1();
      case 12:
         return Pb.L0();
      case 13:
         return Pb.N0();
      case 14:
         return Pb.U0();
      case 15:
         return Pb.K0();
      case 16:
         return Pb.Q0();
      case 17:
         return Pb.T0();
      case 18:
         return Pb.Y0();
      case 19:
         return Pb.M0();
      case 20:
         return Pb.W0();
      case 21:
         return Pb.S0();
      case 22:
         return Pb.a1();
      case 23:
         return Pb.I0();
      case 24:
         return Pb.O0();
      case 25:
         return Pb.J0();
      case 26:
         return Pb.R0();
      case 27:
         return Pb.G0();
      case 28:
         return Pb.P0();
      default:
         return Pb.V0();
      }
   }

   public SwitchSupplier(int selector) {
      this.selector = selector;
   }
}
